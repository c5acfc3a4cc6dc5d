/*
 * Fades alpha to 0 and back to 1, taking 500 ms each way, and repeats forever.
 */
package com.garnolio.kimichat.setting

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

suspend fun blinkAlpha(alpha: Animatable<Float, AnimationVector1D>) {
    // Ends only when the calling coroutine is cancelled.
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
