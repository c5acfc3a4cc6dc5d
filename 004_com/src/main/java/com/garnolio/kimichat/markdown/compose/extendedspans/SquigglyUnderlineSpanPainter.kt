/*
 * Provides a looping phase clock for squiggly underlines. A Compose infinite transition moves a
 * float linearly from 0 to 1 over the given duration and restarts each cycle. The resulting State
 * is wrapped in a SquigglyUnderlineAnimator that survives recomposition.
 */
package com.garnolio.kimichat.markdown.compose.extendedspans

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Composable
fun rememberSquigglyUnderlineAnimator(
    duration: Duration = 1.toDuration(DurationUnit.SECONDS)
): SquigglyUnderlineAnimator {
    val transition: InfiniteTransition = rememberInfiniteTransition()

    val animationPhase: State<Float> = transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = duration.inWholeMilliseconds.toInt(),
                delayMillis = 0,
                easing = LinearEasing
            ),
            repeatMode = RepeatMode.Restart
        )
    )

    // Remembered without keys, so the animator is built once and reads the phase through the State
    // object rather than a captured value.
    return remember {
        SquigglyUnderlineAnimator(animationPhase)
    }
}
