/*
 * Animates a vertical offset to a target at a constant rate, with each animation taking 1000
 * divided by frequency milliseconds.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween

private suspend fun animateWiggleY(
    offsetY: Animatable<Float, AnimationVector1D>,
    targetY: Float,
    frequency: Float
) {
    // For example, frequency 4 gives 250 ms, and since toInt truncates, frequency 3 gives 333 ms.
    val durationMillis = (1000 / frequency).toInt()
    offsetY.animateTo(
        targetValue = targetY,
        animationSpec = tween(
            durationMillis = durationMillis,
            easing = LinearEasing
        )
    )
}
