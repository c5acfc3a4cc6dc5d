/*
 * Runs a two-step alpha animation: it waits out a delay while moving alpha to 0, then fades in to
 * fully opaque.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween

internal suspend fun fadeInAfterDelay(
    alpha: Animatable<Float, AnimationVector1D>,
    delayMoonDuration: Int
) {
    // This step serves as the delay: alpha is driven to 0 over delayMoonDuration ms, and if alpha
    // is already 0 the step simply waits that long.
    alpha.animateTo(
        targetValue = 0f,
        animationSpec = tween(
            durationMillis = delayMoonDuration,
        )
    )

    // animateTo suspends until it finishes, so this 500 ms fade to 1 starts only after the delay
    // step ends.
    alpha.animateTo(
        targetValue = 1f,
        animationSpec = tween(
            durationMillis = 500,
        )
    )
}
