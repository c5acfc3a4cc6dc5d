/*
 * Blinks a value by animating it between 0 and 1 in a loop that ends only when its coroutine is
 * cancelled.
 */
package com.garnolio.kimichat.login.sms

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

// Fades alpha out and back in forever
internal suspend fun pulseAlpha(alpha: Animatable<Float, AnimationVector1D>) {
    while (true) {
        alpha.animateTo(0f, tween(500))
        alpha.animateTo(1f, tween(500))
    }
}
