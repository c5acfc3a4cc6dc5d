/*
 * Draws a row of pulsing dots as a loading indicator. One infinite transition drives three floats
 * that rise from minAlpha to maxAlpha over 600 ms and then reverse. The second and third floats
 * start 150 and 300 ms later, so the pulse moves from left to right. Each float goes to Dot as a
 * State, and Dot uses it as both scale and alpha.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.StartOffsetType
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme

/**
 * Duration in milliseconds of one half-cycle; with Reverse mode, a full grow-and-shrink cycle
 * takes 1200 ms.
 */
private const val animationUnit = 600
/**
 * Stagger between neighbouring dots: dot n starts n times this much later.
 */
private const val animationDelayUnit = 150

@Composable
fun LoadingDotsAnimation(
    modifier: Modifier = Modifier,
    color: Color = KimiComposeTheme.colors.iconPrimary,
    count: Int = 3,
    dotSize: Dp = 10.dp,
    minAlpha: Float = 0.5f,
    maxAlpha: Float = 1.0f,
) {
    // All three animations run on this single transition.
    val infiniteTransition = rememberInfiniteTransition(label = "加载动画")
    val scaleState1 = infiniteTransition.animateFloat(
        initialValue = minAlpha,
        targetValue = maxAlpha,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = animationUnit),
            repeatMode = RepeatMode.Reverse
        ),
        label = "第一个圆"
    )
    val scaleState2 = infiniteTransition.animateFloat(
        initialValue = minAlpha,
        targetValue = maxAlpha,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = animationUnit),
            repeatMode = RepeatMode.Reverse,
            initialStartOffset = StartOffset(animationDelayUnit, StartOffsetType.Delay)
        ),
        label = "第二个圆"
    )
    // A 300 ms delay puts the third dot a quarter of a full cycle behind the first.
    val scaleState3 = infiniteTransition.animateFloat(
        initialValue = minAlpha,
        targetValue = maxAlpha,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = animationUnit),
            repeatMode = RepeatMode.Reverse,
            initialStartOffset = StartOffset(animationDelayUnit * 2, StartOffsetType.Delay)
        ),
        label = "第三个圆"
    )
    Row(
        modifier = modifier.width(dotSize * count * 2),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only indices 0 to 2 have a case, so higher indices draw nothing, though the row width
        // still counts them.
        repeat(count) { index ->
            when (index) {
                0 -> {
                    Dot(dotSize, color, scaleState1)
                }

                1 -> {
                    Dot(dotSize, color, scaleState2)
                }

                2 -> {
                    Dot(dotSize, color, scaleState3)
                }
            }
        }
    }
}

/**
 * Draws one filled circle of dotSize.
 */
@Composable
fun Dot(dotSize: Dp, color: Color, scaleState: State<Float>) {
    Box(
        modifier = Modifier
            .size(dotSize)
            .graphicsLayer {
                // The state is read inside graphicsLayer, so changes update the layer without
                // recomposing Dot. With the defaults, the dot shrinks to half size and half
                // opacity at its low point.
                val value = scaleState.value
                scaleX = value
                scaleY = value
                alpha = value
            }
            .background(color, CircleShape)
    )
}
