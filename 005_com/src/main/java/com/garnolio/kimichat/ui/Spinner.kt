/*
 * Draws two small progress marks used while the assistant works. Spinner is a thin, endless
 * circular indicator at a fixed size. AISendingIndicator builds three dots from one infinite
 * transition. Each dot gets its own alpha animation that is started with a different delay, so the
 * dots pulse in turn. The two composables share no state.
 */
package com.garnolio.kimichat.ui

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme

/**
 * Small spinning progress mark shown in front of a running tool call.
 */
@Composable
fun Spinner(
    modifier: Modifier = Modifier,
    size: Dp = 14.dp,
    color: Color = KimiComposeTheme.colors.colorsKMBlue,
) {
    // The size goes after the caller's modifier, so a size the caller already set there constrains
    // first. The stroke stays 1.5 dp whatever the size.
    CircularProgressIndicator(
        modifier = modifier.size(size),
        color = color,
        strokeWidth = 1.5.dp,
    )
}

/**
 * Three dots pulsing one after another while the assistant is still sending.
 */
@Composable
fun AISendingIndicator(
    modifier: Modifier = Modifier,
    dotSize: Dp = 4.dp,
    color: Color = KimiComposeTheme.colors.colorsKMBlue,
) {
    // One remembered transition drives all three alpha animations, so the pulse keeps running
    // across recompositions instead of restarting.
    val transition = rememberInfiniteTransition(label = "AISendingIndicator")
    // Gaps are half a dot, so the default 4 dp dots sit 2 dp apart.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(dotSize / 2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Indices 0, 1 and 2 give delays of 0, 200 and 400 ms. Alpha rises from 0.2 to 1 over 600
        // ms, then Reverse plays it back down.
        repeat(3) { index ->
            // Each dot starts 200 ms after the previous one, so the pulse runs left to right.
            val alpha by transition.animateFloat(
                initialValue = 0.2f,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 600, delayMillis = index * 200),
                    repeatMode = RepeatMode.Reverse,
                ),
                label = "AISendingIndicatorDot$index",
            )
            // Alpha comes before background, so the whole round dot fades. A square size with
            // CircleShape makes it a circle.
            Box(
                Modifier
                    .size(dotSize)
                    .alpha(alpha)
                    .background(color, CircleShape)
            )
        }
    }
}
