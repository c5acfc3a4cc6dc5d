/*
 * Halts whatever animation is running on alpha and leaves its value where it stopped.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun stopAlphaAnimation(alpha: Animatable<Float, AnimationVector1D>) {
    alpha.stop()
}
