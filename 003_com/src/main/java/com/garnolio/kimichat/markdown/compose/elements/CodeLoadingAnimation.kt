/*
 * Draws an indeterminate progress bar: a 156 dp wide, 2 dp tall gradient strip that an infinite
 * transition moves left to right across a full-width row, starting over every 2000 ms. The strip's
 * x offset is an animated float applied as dp. It runs from just before the row's start to the
 * window width read from kimiWindowSize, so a wider window means a longer trip and a faster strip.
 * The gradient runs from transparent to the theme's colorsKMBlue, so the right-hand, leading end
 * is the visible one.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.kimiWindowSize
import com.garnolio.kimichat.theme.KimiComposeTheme

/**
 * Moved out of MarkdownCode.kt unchanged: the thin indeterminate bar shown under code that is
 * still streaming (also used by artifact, preview and captcha screens).
 */
@Composable
fun CodeLoadingAnimation() {
    // The animation reads this through .value and offsetX.dp turns the result back into dp, so
    // this width must be a dp measure.
    val maxWidth = kimiWindowSize.widthDp
    // Start value is -(156 + 20) = -176, so each cycle begins with the whole strip 20 dp left of
    // the row's start. On an 800 dp window one cycle covers 976 dp in 2000 ms.
    val indicatorWidth = 156.dp
    // Slides the indicator from just off the left edge across the whole window width.
    val offsetX by rememberInfiniteTransition().animateFloat(
        initialValue = -indicatorWidth.value - 20,
        targetValue = maxWidth.value,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 2000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        )
    )
    // Half the strip's 2 dp height, so both ends are fully rounded.
    val borderRadius = 1.dp

    // CenterStart puts an unshifted strip against the row's left edge, so an offset of 0 means x =
    // 0.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.CenterStart
    ) {
        // offset comes before background in the chain, so the gradient is drawn at the shifted
        // position.
        Box(
            modifier = Modifier
                .width(indicatorWidth)
                .height(2.dp)
                .offset(x = offsetX.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        colors = listOf(
                            Color.Transparent,
                            KimiComposeTheme.colors.colorsKMBlue
                        )
                    ),
                    shape = RoundedCornerShape(borderRadius)
                )
        )
    }
}
