/*
 * Draws a read-aloud control in three variants, each switching between a sound wave animation
 * while reading and a clickable speaker icon otherwise. The playing flag reaches only the wave, as
 * sounding. The enable flag reaches only the icon, where it picks the tint and turns the ripple
 * click on or off. The variants differ in drawable, wave colour, disabled tint and whether the
 * caller supplies the modifier and enabled tint.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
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
 * Same flow as ChatScreenReading, but it uses the volon drawable, colorsKMBlue for the wave and
 * labelsTertiary as the disabled tint.
 */
@Composable
fun ChatScreenReading2(
    modifier: Modifier,
    enableColors: Color,
    enable: Boolean,
    reading: Boolean,      //是否在朗读中
    playing: Boolean,
    click: () -> Unit
) {
    //朗读中显示声波动画
    if (reading) {
        // enable is not passed to the wave, so the enabled state only shapes the icon branch; the
        // wave receives click wrapped in a lambda.
        SoundWaveAnimation(
            modifier = modifier,
            color = KimiComposeTheme.colors.colorsKMBlue,
            sounding = playing,
            onClick = {
                click()
            }
        )
    } else {
        val painter = painterResource(Res.drawable.volon)
        val tintColor =
            if (enable) {
                enableColors
            } else {
                KimiComposeTheme.colors.labelsTertiary
            }
        // The ripple modifier is chained after the caller's modifier, so any size or padding the
        // caller set applies outside the clickable area. The press layer uses fillsF2 and the
        // resting layer fillsF1.
        Icon(
            painter = painter,
            contentDescription = "read_aloud",
            modifier = modifier
                .roundRippleClickable(
                    isCircle = true,
                    cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                    offset = Offset(0f, 0f),
                    enabled = enable,
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    normalColor = KimiComposeTheme.colors.fillsF1,
                    onClick = click,
                ),
            tint = tintColor,
        )
    }
}

/**
 * Used where the caller provides the modifier and enabled tint; the wave uses brandNormal and a
 * disabled icon falls back to textDisable.
 */
@Composable
fun ChatScreenReading(
    modifier: Modifier,
    enableColors: Color,
    enable: Boolean,
    reading: Boolean,      //是否在朗读中
    playing: Boolean,
    click: () -> Unit
) {
    //朗读中显示声波动画
    if (reading) {
        SoundWaveAnimation(
            modifier = modifier,
            color = KimiComposeTheme.colors.brandNormal,
            sounding = playing,
            onClick = {
                click()
            }
        )
    } else {
        val painter = painterResource(Res.drawable.icon_read_aloud)
        val tintColor =
            if (enable) {
                enableColors
            } else {
                KimiComposeTheme.colors.textDisable
            }
        Icon(
            painter = painter,
            contentDescription = "read_aloud",
            modifier = modifier
                .roundRippleClickable(
                    isCircle = true,
                    cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                    offset = Offset(0f, 0f),
                    enabled = enable,
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    normalColor = KimiComposeTheme.colors.fillsF1,
                    onClick = click,
                ),
            tint = tintColor,
        )
    }
}

/**
 * Desktop form with no modifier or tint parameters: sizing is fixed at 20dp and the enabled tint
 * is labelsTertiary.
 */
@Composable
fun ChatScreenReadingDesktop(
    enable: Boolean,
    reading: Boolean,      //是否在朗读中
    playing: Boolean,
    click: () -> Unit
) {
    //朗读中显示声波动画
    if (reading) {
        // Size 20dp with 2dp padding matches the icon's box below, so switching between reading
        // and idle keeps the same footprint.
        SoundWaveAnimation(
            modifier = Modifier.size(20.dp).padding(2.dp),
            color = KimiComposeTheme.colors.brandNormal,
            sounding = playing,
            onClick = {
                click()
            }
        )
    } else {
        val painter = painterResource(Res.drawable.icon_read_aloud)
        val tintColor =
            if (enable) {
                KimiComposeTheme.colors.labelsTertiary
            } else {
                KimiComposeTheme.colors.textDisable
            }
        // The ripple covers the full 20dp box because padding comes after it, so the icon draws in
        // the inner 16dp. enable switches both the press layer and the tint.
        Icon(
            painter = painter,
            contentDescription = "read_aloud",
            modifier = Modifier
                .size(20.dp)
                .roundRippleClickable(
                    isCircle = false,
                    cornerRadius = 4.dp,
                    offsetX = 0.dp,
                    offsetY = 0.dp,
                    enabled = enable,
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    normalColor = KimiComposeTheme.colors.fillsF2,
                    onClick = click,
                )
                .padding(2.dp),
            tint = tintColor,
        )
    }
}
