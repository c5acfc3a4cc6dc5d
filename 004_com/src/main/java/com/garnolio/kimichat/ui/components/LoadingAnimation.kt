/*
 * Draws a row of circular dots that grow, shrink and fade in turn as a loading indicator. One
 * infinite transition drives three float animations between minScale and maxScale, each started
 * 150 ms after the previous one. Each Dot reads its animated State inside graphicsLayer, so the
 * scale is applied at the layer stage rather than in the composable's arguments.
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
 * Milliseconds for one sweep from minScale to maxScale; with Reverse repeat, a full
 * grow-and-shrink pulse takes 1200 ms.
 */
private const val ANIMATION_UNIT = 600
/**
 * Stagger between dots: the second starts 150 ms after the first, the third 300 ms after.
 */
private const val ANIMATION_DELAY_UNIT = 150

@Composable
fun LoadingDotsAnimation(
    modifier: Modifier = Modifier,
    color: Color = KimiComposeTheme.colors.iconPrimary,
    dotCount: Int = 3,
    dotSize: Dp = 10.dp,
    minScale: Float = 0.5f,
    maxScale: Float = 1f,
) {
    val infiniteTransition = rememberInfiniteTransition("加载动画")

    val scale1 = infiniteTransition.animateFloat(
        initialValue = minScale,
        targetValue = maxScale,
        animationSpec = infiniteRepeatable(
            animation = tween(ANIMATION_UNIT),
            repeatMode = RepeatMode.Reverse
        ),
        label = "第一个圆"
    )
    // StartOffsetType.Delay postpones only the first run, so the phase gap between dots lasts
    // through every later cycle.
    val scale2 = infiniteTransition.animateFloat(
        initialValue = minScale,
        targetValue = maxScale,
        animationSpec = infiniteRepeatable(
            animation = tween(ANIMATION_UNIT),
            repeatMode = RepeatMode.Reverse,
            initialStartOffset = StartOffset(
                offsetMillis = ANIMATION_DELAY_UNIT,
                offsetType = StartOffsetType.Delay
            )
        ),
        label = "第二个圆"
    )
    val scale3 = infiniteTransition.animateFloat(
        initialValue = minScale,
        targetValue = maxScale,
        animationSpec = infiniteRepeatable(
            animation = tween(ANIMATION_UNIT),
            repeatMode = RepeatMode.Reverse,
            initialStartOffset = StartOffset(
                offsetMillis = ANIMATION_DELAY_UNIT * 2,
                offsetType = StartOffsetType.Delay
            )
        ),
        label = "第三个圆"
    )

    // With the defaults the width is 10.dp * 3 * 2 = 60.dp; three 10.dp dots leave 30.dp, which
    // SpaceEvenly splits into four 7.5.dp gaps.
    Row(
        modifier = modifier
            .width(dotSize * dotCount * 2),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 动态渲染
        for (index in 0 until dotCount) {
            // Only indices 0 to 2 have a branch, so at most three dots are drawn, while the row
            // width still grows with dotCount.
            when (index) {
                0 -> Dot(dotSize, color, scale1)
                1 -> Dot(dotSize, color, scale2)
                2 -> Dot(dotSize, color, scale3)
            }
        }
    }
}

@Composable
fun Dot(size: Dp, color: Color, scale: State<Float>) {
    Box(
        modifier = Modifier
            .size(size)
            .graphicsLayer {
                // The State is read inside the graphicsLayer block, so each frame's value is
                // applied when the layer is updated.
                scaleX = scale.value
                scaleY = scale.value
                // Opacity tracks the same value, so with the defaults each dot goes from half to
                // full opacity as it grows.
                alpha = scale.value // 会影响过渡效果
            }
            .background(
                color = color,
                shape = CircleShape
            )
    )
}
