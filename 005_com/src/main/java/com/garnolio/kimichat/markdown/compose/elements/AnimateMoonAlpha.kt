/*
 * Suspends while alpha eases to 0 over delayMoonDuration ms and then back to 1 over
 * moonAlphaDuration ms; the caller resumes only after both steps finish.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * min:0 -> max:1
 */
suspend fun animateMoonAlpha(alpha: Animatable<Float, AnimationVector1D>, delayMoonDuration: Int, moonAlphaDuration: Int) {
    alpha.animateTo(0f, tween(delayMoonDuration))
    alpha.animateTo(1f, tween(moonAlphaDuration))
}
