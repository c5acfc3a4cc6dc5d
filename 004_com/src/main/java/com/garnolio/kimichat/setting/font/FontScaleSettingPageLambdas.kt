/*
 * Supplies three composable lambdas held as values of one object: a sample of chat text, and a
 * custom thumb and track for a Material3 Slider. The preview sets all three text lines in the
 * theme's markdownB1Content style, and every lambda reads colors or typography from
 * KimiComposeTheme when it is composed. The two slider lambdas take a SliderState but draw only
 * from fixed sizes and the tick count, not from that state.
 */
package com.garnolio.kimichat.setting.font

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.font_display_hint1
import kimi.shared.generated.resources.font_display_hint2
import kimi.shared.generated.resources.font_display_hint3
import org.jetbrains.compose.resources.stringResource

/**
 * The opt-in is needed because SliderState, the parameter type of both slider lambdas, is marked
 * experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal object FontScaleSettingPageLambdas {
    // Preview of chat content: a sent bubble followed by two plain lines
    internal val chatPreview: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 20.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // This full-width column aligned to End pushes the bubble to the right edge, while the
            // inner column only wraps its text.
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.End
            ) {
                // The background comes before the padding, so the rounded blue fill also covers
                // the 12 by 8 dp space around the text.
                Column(
                    modifier = Modifier
                        .background(KimiComposeTheme.colors.colorsKMBlue, RoundedCornerShape(8.dp))
                        .padding(horizontal = 12.dp, vertical = 8.dp)
                ) {
                    // The bubble text uses the send-bubble color so it stands out on the blue
                    // fill.
                    KimiText(
                        text = stringResource(Res.string.font_display_hint1),
                        color = KimiComposeTheme.colors.textSendBubble,
                        style = KimiComposeTheme.typography.markdownB1Content
                    )
                }
            }
            // The two plain lines below use the primary label color on the page background.
            KimiText(
                text = stringResource(Res.string.font_display_hint2),
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.markdownB1Content
            )
            KimiText(
                text = stringResource(Res.string.font_display_hint3),
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.markdownB1Content
            )
        }
    }

    // Slider thumb: white circle with a shadow
    internal val sliderThumb: @Composable (SliderState) -> Unit = {
        val thumbSize = 28.dp
        Box(
            Modifier
                .graphicsLayer {
                    // GraphicsLayerScope takes shadowElevation in pixels, so this is 4 px and does
                    // not scale with density.
                    shadowElevation = 4f
                    // The layer shape gives the shadow its circular outline, and clip keeps the
                    // layer's content inside that circle.
                    shape = CircleShape
                    clip = true
                }
                .size(thumbSize)
        ) {
            // The inner box matches the outer 28 dp size, so the white circle fills the whole
            // shadowed layer.
            Box(
                Modifier
                    .width(28.dp)
                    .height(28.dp)
                    .clip(CircleShape)
                    .background(KimiComposeTheme.colors.alwaysWhite)
            )
        }
    }

    // Slider track: a thin bar with a tick mark at each step
    internal val sliderTrack: @Composable (SliderState) -> Unit = {
        val tickCount = 4
        val trackColor = KimiComposeTheme.colors.separatorsS1
        Box(
            Modifier
                .height(12.dp)
                .offset(0.dp, 0.dp)
                .fillMaxWidth()
        ) {
            // The canvas fills the 12 dp box, so the bar and ticks share one height for their
            // layout.
            androidx.compose.foundation.Canvas(
                Modifier.fillMaxSize()
            ) {
                val barHeight = 2.dp.toPx()
                // The bar is centered vertically: at density 2 the box is 24 px and the bar is 4
                // px, giving a top of (24 - 4) / 2 = 10.
                val leftTop = (12.dp.toPx() - barHeight) / 2
                // The 16 dp corner radius is larger than the bar's half height, which rounds both
                // ends of the bar.
                drawRoundRect(
                    color = trackColor,
                    topLeft = Offset(0f, leftTop),
                    size = androidx.compose.ui.geometry.Size(
                        width = this.size.width,
                        height = barHeight
                    ),
                    cornerRadius = CornerRadius(
                        16.dp.toPx(),
                        16.dp.toPx()
                    )
                )
                // The ticks are spaced evenly along the width: with a width of 300 px they fall at
                // 0, 100, 200 and 300. The float divisor 3f avoids integer division, which would
                // put every tick but the last at 0.
                repeat(tickCount) { tick ->
                    val x = tick / (tickCount - 1f) * this.size.width
                    // Each tick spans the full 12 dp height and is centered on x, so the first and
                    // last ticks begin half a tick width beyond the canvas edges.
                    drawRoundRect(
                        color = trackColor,
                        topLeft = Offset(x - barHeight / 2, 0f),
                        size = androidx.compose.ui.geometry.Size(
                            width = barHeight,
                            height = 12.dp.toPx()
                        ),
                        cornerRadius = CornerRadius(
                            16.dp.toPx(),
                            16.dp.toPx()
                        )
                    )
                }
            }
        }
    }
}
