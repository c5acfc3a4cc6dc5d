/*
 * Tweens the roof's yOffset over 300 ms to -maxOffset or 0, picked by the vertical fling velocity,
 * and writes each frame back into the state.
 */
package com.garnolio.kimichat.community.ui.notification.sunroof

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.ui.unit.Velocity

private suspend fun SunRoofState.calculateDistanceAndAnim(available: Velocity) {
    // Upward velocity snaps the roof fully open, anything else closes it
    val endValue: Float = when {
        // A y of exactly zero is not upward, so it closes the roof.
        available.y < 0 -> -maxOffset
        else -> 0f
    }
    val anim = androidx.compose.animation.core.Animatable(yOffset)
    anim.animateTo(endValue, tween(300, easing = FastOutSlowInEasing)) {
        yOffset = this.value
    }
}
