/*
 * Builds three composable pieces for a font size setting screen: a sample chat preview, and a
 * custom thumb and track for a Material 3 slider. The preview stacks a right-aligned blue bubble
 * holding the first hint above two plain hint lines. The thumb is a white 28dp circle with a
 * shadow. The track is a thin rounded line with four evenly spaced tick marks. The pieces share no
 * state with each other, and all colours and text styles come from KimiComposeTheme.
 */
package com.garnolio.kimichat.setting.font

import androidx.compose.foundation.Canvas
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
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.toPx
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.font_display_hint1
import kimi.shared.generated.resources.font_display_hint2
import kimi.shared.generated.resources.font_display_hint3
import org.jetbrains.compose.resources.stringResource

/**
 * The inner full-width Column uses End alignment so the bubble hugs the right edge, like a sent
 * message, while the two later lines start at the left. Background is applied before padding, so
 * the blue rounded shape covers the 12dp by 8dp padding around the text. Arrangement.spacedBy puts
 * 20dp between the bubble and each of the two lines.
 */
internal val lambda1952081346: @Composable () -> Unit = {
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
        horizontalAlignment = Alignment.Start,
        content = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End,
                content = {
                    Column(
                        modifier = Modifier
                            .background(
                                color = KimiComposeTheme.colors.colorsKMBlue,
                                shape = RoundedCornerShape(
                                    8.dp,
                                ),
                            )
                            .padding(horizontal = 12.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                        content = {
                            KimiText(
                                text = stringResource(Res.string.font_display_hint1),
                                style = KimiComposeTheme.typography.markdownB1Content,
                                color = KimiComposeTheme.colors.textSendBubble,
                            )
                        },
                    )
                },
            )
            KimiText(
                text = stringResource(Res.string.font_display_hint2),
                style = KimiComposeTheme.typography.markdownB1Content,
                color = KimiComposeTheme.colors.labelsPrimary,
            )
            KimiText(
                text = stringResource(Res.string.font_display_hint3),
                style = KimiComposeTheme.typography.markdownB1Content,
                color = KimiComposeTheme.colors.labelsPrimary,
            )
        },
    )
}

/**
 * The outer Box gives the thumb its circular shadow and its 28dp size, and the inner Box paints
 * the white circle on top of it.
 */
internal val lambda1966801867: @Composable (SliderState) -> Unit = { sliderState: SliderState ->
    val thumbWidthPx = 28.dp.toPx() / 2
    Box(
        modifier = Modifier
            .graphicsLayer {
                // Elevation in graphicsLayer is given in pixels, not dp, so this shadow looks
                // smaller on denser screens.
                shadowElevation = 4.0f
                shape = CircleShape
                // With clip on and shape set to CircleShape, the shadow and the content both
                // follow the circle rather than a square.
                clip = true
            }
            .size(28.dp),
        content = {
            Box(
                modifier = Modifier
                    .width(28.dp)
                    .height(28.dp)
                    .clip(CircleShape)
                    .background(color = KimiComposeTheme.colors.alwaysWhite),
            )
        },
        contentAlignment = Alignment.TopStart,
    )
}

/**
 * The track colour is read here because theme values need a composable scope, and the onDraw
 * lambda below is not composable. The Canvas fills the 12dp box. The 2dp line sits at y = 5dp, and
 * each tick spans the full 12dp height from y = 0, so every tick crosses the line at its middle.
 */
internal val lambda1985228620: @Composable (SliderState) -> Unit = { sliderState: SliderState ->
    val trackColor = KimiComposeTheme.colors.separatorsS1
    Box(
        modifier = Modifier
            .height(12.dp)
            .offset(x = 0.dp, y = 0.dp)
            .fillMaxWidth(),
        content = {
            Canvas(
                modifier = Modifier.fillMaxSize(),
                onDraw = {
                    val trackHeight = 2.dp.toPx()
                    // Top of the track, vertically centered in the 12.dp box
                    val trackCenterY = (12.dp.toPx() - trackHeight) / 2
                    drawRoundRect(
                        color = trackColor,
                        topLeft = Offset(x = 0.0f, y = trackCenterY),
                        size = Size(width = this.size.width, height = trackHeight),
                        cornerRadius = CornerRadius(
                            x = 16.dp.toPx(),
                            y = 16.dp.toPx(),
                        ),
                    )
                    val dotWidth = 2.dp.toPx()
                    val dotHeight = 12.dp.toPx()
                    val dotRadius = 16.dp.toPx()
                    // Four evenly spaced tick marks across the track
                    repeat(4){
                        // Each tick is centred at it/3 of the width, then shifted left by half its
                        // own width. For example, with a width of 300px and ticks 4px wide, the
                        // left edges land at -2, 98, 198 and 298. The first and last ticks
                        // therefore straddle the canvas edges.
                        val x = it / (4 - 1).toFloat() * this.size.width - dotWidth / 2
                        // The ticks reuse the track colour, so the line and the marks read as a
                        // single shape.
                        drawRoundRect(
                            color = trackColor,
                            topLeft = Offset(x = x, y = 0f),
                            size = Size(width = dotWidth, height = dotHeight),
                            cornerRadius = CornerRadius(
                                x = dotRadius,
                                y = dotRadius,
                            ),
                        )
                    }
                },
            )
        },
        contentAlignment = Alignment.TopStart,
    )
}
