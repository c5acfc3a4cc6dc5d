/*
 * Creates a squiggly-underline animator driven by an endlessly repeating linear progress value
 * from 0 to 1. Each cycle lasts the given duration, truncated to whole milliseconds.
 */
package com.garnolio.kimichat.markdown.compose.extendedspans

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

@Composable
fun rememberSquigglyUnderlineAnimator(duration: Duration = 1.seconds): SquigglyUnderlineAnimator {
    // Progress that runs linearly from 0 to 1 and restarts for as long as it is composed.
    val animationProgress = rememberInfiniteTransition().animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(duration.inWholeMilliseconds.toInt(), easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        )
    )
    // Remembered without keys, so the first animator is kept for as long as this stays composed.
    // It holds the State object itself, so it can read the current progress value on every frame.
    return remember {
        SquigglyUnderlineAnimator(animationProgress)
    }
}
