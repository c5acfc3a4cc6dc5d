/*
 * Draws one line of text with a coloured band sweeping across it from left to right. ShimmerText
 * drives a progress State from -1 to 1 with an infinite transition, or holds it at -1.
 * getShimmerRender turns that progress into a horizontal gradient and paints it over the text.
 */
package com.garnolio.kimichat.chat.ui.animate

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

@Composable
fun ShimmerText(
    text: String,
    modifier: Modifier = Modifier,
    isAnimating: Boolean = true,
    textStyle: TextStyle,
    shimmerColors: List<Color> = listOf(
        KimiComposeTheme.colors.labelsSecondary,
        KimiComposeTheme.colors.fillsF2,
        KimiComposeTheme.colors.labelsSecondary
    ),
    fontFamily: FontFamily? = null,
    animationDuration: Int = 2000,
    shimmerWidth: Float = 0.8f
) {
    val shimmerAnimation = rememberInfiniteTransition(label = "shimmer")
    // When isAnimating is false, progress stays at -1, so the band sits fully left of the text and
    // the text shows the last colour.
    val progressAnimation = if (isAnimating) {
        shimmerAnimation.animateFloat(
            initialValue = -1f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = animationDuration,
                    easing = LinearEasing
                ),
                repeatMode = RepeatMode.Restart
            ),
            label = "shimmerProgress"
        )
    } else {
        remember { mutableFloatStateOf(-1f) }
    }
    // Offscreen compositing so the SrcIn gradient only tints the drawn text
    val rootModifier = modifier.graphicsLayer {
        compositingStrategy = CompositingStrategy.Offscreen
    }
    // Keyed on the State object, not its value, so the lambda is rebuilt only when inputs change;
    // per-frame motion comes from the state read inside it.
    val onDraw = remember(shimmerWidth, progressAnimation, shimmerColors) {
        getShimmerRender(
            progressAnimation,
            shimmerColors,
            shimmerWidth
        )
    }
    KimiText(
        text = text,
        modifier = rootModifier.drawWithCache(onDraw),
        fontFamily = fontFamily,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
        style = textStyle,
    )
}

private fun getShimmerRender(
    progressAnimation: State<Float>,
    shimmerColors: List<Color>,
    shimmerWidth: Float
): CacheDrawScope.() -> DrawResult  = cachedDraw@{

    val width = size.width
    // Reading the State inside the drawWithCache block makes the cache rebuild whenever progress
    // changes, so the brush moves each frame.
    val progress = progressAnimation.value
    // With width 200 and shimmerWidth 0.8, progress 0 gives a band from x 0 to 160, -1 gives -200
    // to -40 and 1 gives 200 to 360.
    val offsetValue = progress * width
    val listColor = shimmerColors
    // Clamp paints text left of the band in the first colour and right of it in the last.
    val brush = Brush.linearGradient(
        colors = listColor,
        start = Offset(offsetValue, 0f),
        end = Offset(offsetValue + width * shimmerWidth, 0f),
        tileMode = TileMode.Clamp
    )

    return@cachedDraw onDrawWithContent {
        drawContent()
        // SrcIn keeps the gradient only where the text just drawn has alpha.
        drawRect(brush, blendMode = BlendMode.SrcIn)
    }
}
