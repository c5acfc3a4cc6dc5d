/*
 * Draws a translucent band that sweeps left to right behind a composable, plus small private
 * pieces for research blocks: an overlapping row of round source icons, a row of three dots, a
 * bulb icon with a blurred layer, and a holder for a web-research block. The sweep starts in
 * rememberGradientMaskAnimationState, whose looping float passes through gradientMaskAnimation
 * into drawGradientMask on every draw. The other pieces share only theme colors.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.kimi.chat.v1.SearchResultBase
import com.garnolio.kimichat.theme.KimiComposeTheme

/**
 * 渐变 Mask 流动动画，持续位移 animationValue
 */
@Composable
fun rememberGradientMaskAnimationState(
    durationMillis: Int = 1500,
): Float {
    val infiniteTransition = rememberInfiniteTransition("")
    // The value rises linearly from 0 to 1.6 over durationMillis, then jumps back to 0. At 0 the
    // band's stops sit at -0.6 to 0, fully off the left edge. At 1.6 they sit at 1.0 to 1.6, fully
    // off the right edge, so the jump back happens while the band is out of view.
    val animationValue by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1.6f,
        animationSpec = infiniteRepeatable(
            animation = tween(
                durationMillis = durationMillis,
                easing = LinearEasing,
            ),
            repeatMode = RepeatMode.Restart,
        ),
        label = "",
    )
    return animationValue
}

@Composable
fun Modifier.gradientMaskAnimation(
    animationValue: Float = rememberGradientMaskAnimationState(),
    color: Color = KimiComposeTheme.colors.bubbleSurface,
): Modifier {
    // animationValue is a plain Float, so each new frame value reaches this lambda through
    // recomposition of the caller. onDrawBehind paints the band underneath the modified content.
    return this.drawWithCache {
        onDrawBehind {
            drawGradientMask(animationValue, color)
        }
    }
}

private fun DrawScope.drawGradientMask(
    animationValue: Float,
    color: Color,
) {
    // The band's solid core uses the given color at 70% alpha, fading to transparent on both
    // sides.
    val solidClr = color.copy(alpha = 0.7f)
    // Stops are fractions of the width shifted by animationValue. At 0.5 the band is transparent
    // at -0.1, solid from 0.15 to 0.3, and transparent again at 0.5.
    drawRect(
        brush = Brush.horizontalGradient(
            -0.6f + animationValue to Color.Transparent,
            -0.35f + animationValue to solidClr,
            -0.2f + animationValue to solidClr,
            0f + animationValue to Color.Transparent,
        ),
        size = size.copy(),
    )
}


@Composable
private fun MultiAvatars(
    modifier: Modifier = Modifier,
    list: List<SearchResultBase>,
) {

   
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy((-6).dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        list.forEach {
            Box(modifier = Modifier
                .size(19.dp)
                .border(1.5.dp, KimiComposeTheme.colors.surface01, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // A 16dp icon inside the 19dp box leaves 1.5dp per side, the same as the border
                // width, so the border rings the icon exactly.
                AsyncImage(modifier = Modifier
                    .size(16.dp)
                    .clip(CircleShape),
                    model = it.iconUrl,
                    contentDescription = null
                )
            }
        }
       
    }
}

private class WebResearchPopupExtra(
    val blockItem: BlockItem.WebResearch,
    val blockId: String,
    val urlParser: UrlParser,
)

@Composable
private fun BaseDail() {
   
    Row(
        Modifier.height(18.dp), verticalAlignment = Alignment.CenterVertically
    ) {
        // Three 6dp filled circles with no spacing between them, centered in an 18dp-high row.
        repeat(3) {
            Box(
                modifier = Modifier
                    .size(6.dp)
                    .clip(CircleShape)
                    .background(KimiComposeTheme.colors.textPrimary)

            )
        }
    }
}


@Composable
private fun ResearchBulb(
    modifier: Modifier = Modifier,
) {
   
    // Density is read here so the offset lambda can convert 3dp to pixels.
    val density = LocalDensity.current
    Box(
        modifier = modifier
            .size(36.dp)
            .background(KimiComposeTheme.colors.fillSecondary, shape = CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Svgs.Bulb(
            tint = KimiComposeTheme.colors.textPrimary,
            modifier = Modifier.size(18.dp),
        )
        // Declared after the bulb, so this layer is drawn on top of it. It is moved left by 3dp,
        // clipped to a 36dp circle, and blurred with a 20dp radius.
        Svgs.BlurEffect(
            modifier = Modifier
                .offset {
                    IntOffset(
                        -with(density) {
                            3.dp
                        }.toPx()
                            .toInt(),
                        0
                    )
                }
                .size(36.dp)
                .clip(CircleShape)
                .blur(20.dp, BlurredEdgeTreatment.Rectangle)
        )
    }

}
