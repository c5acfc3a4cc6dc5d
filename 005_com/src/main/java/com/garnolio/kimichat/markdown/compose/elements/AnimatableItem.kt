/*
 * Groups one float Animatable with a start index and an end index.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/**
 * Equality and copies cover the animation and both indices.
 */
data class AnimatableItem(
    val anim: Animatable<Float, AnimationVector1D>,
    val startIndex: Int,
    val endIndex: Int
)
