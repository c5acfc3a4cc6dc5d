/*
 * Loops an animatable alpha between 0 and 1, taking 500 ms each way, so one fade-out and fade-in
 * cycle lasts one second.
 */
package com.garnolio.kimichat.com.moonshot.kimichat.setting

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

/**
 * Never returns normally; the loop ends only when the calling coroutine is cancelled.
 */
private suspend fun pulseAlpha(alpha: Animatable<Float, AnimationVector1D>) {
    while (true) {
        alpha.animateTo(
            targetValue = 0f,
            animationSpec = tween(durationMillis = 500)
        )
        alpha.animateTo(
            targetValue = 1f,
            animationSpec = tween(durationMillis = 500)
        )
    }
}
