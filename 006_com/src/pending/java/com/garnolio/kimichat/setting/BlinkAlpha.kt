/*
 * Drives a float animation back and forth between transparent and opaque for a blinking effect.
 */
package com.garnolio.kimichat.setting

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun blinkAlpha(alpha: Animatable<Float, AnimationVector1D>) {
    // Never returns on its own: each cycle takes 1000 ms and runs until the coroutine is
    // cancelled.
    while (true) {
        alpha.animateTo(
            targetValue = 0f,
            animationSpec = tween(500)
        )
        alpha.animateTo(
            targetValue = 1f,
            animationSpec = tween(500)
        )
    }
}
