/*
 * Shows a read-aloud control for a chat message that switches on `reading`. While reading, it
 * shows a SoundWaveAnimation, and `playing` is forwarded as its isPlaying flag. Otherwise it shows
 * a clickable speaker icon. Both branches receive the same `click` callback, so one handler serves
 * to start reading and to act on the running animation. The three variants differ only in icons,
 * theme colours and how they are sized.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toPx
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_read_aloud
import kimi.shared.generated.resources.volon
import org.jetbrains.compose.resources.painterResource

/**
 * Variant using the volon drawable and colorsKMBlue for the wave. A disabled icon is tinted
 * labelsTertiary.
 */
@Composable
fun ChatScreenReading2(
    modifier: Modifier,
    enableColors: Color,
    enable: Boolean,
    reading: Boolean,
    playing: Boolean,
    click: () -> Unit
) {
    // `enable` is not passed to the animation, so while reading the click stays wired even when
    // the control is otherwise disabled.
    if (reading) {
        SoundWaveAnimation(
            modifier = modifier,
            color = KimiComposeTheme.colors.colorsKMBlue,
            isPlaying = playing,
            click = click
        )
    } else {
        Icon(
            painter = painterResource(Res.drawable.volon),
            contentDescription = "read_aloud",
            modifier = modifier
                .roundRippleClickable(
                    cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                    isCircle = true,
                    enabled = enable,
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    normalColor = KimiComposeTheme.colors.fillsF1,
                    onClick = click
                ),
            tint = if (enable) enableColors else KimiComposeTheme.colors.labelsTertiary
        )
    }
}
/**
 * Same layout as ChatScreenReading2, but with the icon_read_aloud drawable, brandNormal for the
 * wave and textDisable for the disabled tint.
 */
@Composable
fun ChatScreenReading(
    modifier: Modifier,
    enableColors: Color,
    enable: Boolean,
    reading: Boolean,
    playing: Boolean,
    click: () -> Unit
) {
    if (reading) {
        SoundWaveAnimation(
            modifier = modifier,
            color = KimiComposeTheme.colors.brandNormal,
            isPlaying = playing,
            click = click
        )
    } else {
        Icon(
            painter = painterResource(Res.drawable.icon_read_aloud),
            contentDescription = "read_aloud",
            modifier = modifier
                .roundRippleClickable(
                    cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                    isCircle = true,
                    enabled = enable,
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    normalColor = KimiComposeTheme.colors.fillsF1,
                    onClick = click
                ),
            tint = if (enable) enableColors else KimiComposeTheme.colors.textDisable
        )
    }
}
/**
 * Desktop variant with no caller modifier and a fixed 20dp size for both states.
 */
@Composable
fun ChatScreenReadingDesktop(
    enable: Boolean,
    reading: Boolean,
    playing: Boolean,
    click: () -> Unit
) {
    if (reading) {
        SoundWaveAnimation(
            modifier = Modifier.size(20.dp).padding(2.dp),
            color = KimiComposeTheme.colors.brandNormal,
            isPlaying = playing,
            click = click
        )
    } else {
        Icon(
            painter = painterResource(Res.drawable.icon_read_aloud),
            contentDescription = "read_aloud",
            modifier = Modifier.size(20.dp)
                .roundRippleClickable(
                    isCircle = false,
                    cornerRadius = 4.dp,
                    enabled = enable,
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    normalColor = KimiComposeTheme.colors.fillsF2,
                    onClick = click
                ).padding(2.dp),
            tint = if (enable) {
                KimiComposeTheme.colors.labelsTertiary
            } else {
                KimiComposeTheme.colors.textDisable
            }
        )
    }
}
