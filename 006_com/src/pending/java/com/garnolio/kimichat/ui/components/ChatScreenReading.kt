/*
 * Shows a read-aloud control that is either a static icon or an animated sound wave, depending on
 * isPlaying. Both forms pass taps to the caller's onClick. The caller holds the playing and active
 * state, and changing isPlaying switches which form is shown. The desktop variant fixes its own
 * size, padding and tint, while the other variant takes its modifier and color from the caller.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_read_aloud

import org.jetbrains.compose.resources.painterResource

@Composable
fun ChatScreenReading(modifier: Modifier, color: Color, enabled: Boolean, isPlaying: Boolean, isActive: Boolean, onClick: () -> Unit) {
    // While audio plays, the wave replaces the icon and always uses the brand color, ignoring
    // color and enabled.
    if (isPlaying) {
        SoundWaveAnimation(
            modifier = modifier,
            color = KimiComposeTheme.colors.brandNormal,
            isActive = isActive,
            onClick = { onClick() }
        )
    } else {
        val icon = painterResource(Res.drawable.icon_read_aloud)
        // The disabled state greys the tint and also blocks clicks below.
        val tint = if (enabled) color else KimiComposeTheme.colors.textDisable
        Icon(
            painter = icon,
            contentDescription = "read_aloud",
            modifier = modifier.roundRippleClickable(
                isCircle = true,
                enabled = enabled,
                click = onClick
            ),
            tint = tint
        )
    }
}

/**
 * The switch is the same as in ChatScreenReading, but size, padding and tints come from the theme.
 * As there, enabled only affects the icon branch.
 */
@Composable
fun ChatScreenReadingDesktop(enabled: Boolean, isPlaying: Boolean, isActive: Boolean, onClick: () -> Unit) {
    if (isPlaying) {
        // The padding sits inside the 24dp size, so the wave draws in a 20dp area, the same inset
        // the icon gets.
        SoundWaveAnimation(
            modifier = Modifier.size(24.dp).padding(2.dp),
            color = KimiComposeTheme.colors.brandNormal,
            isActive = isActive,
            onClick = { onClick() }
        )
    } else {
        // The padding comes after the clickable, so the press and hover overlay covers the full
        // 24dp while the glyph is inset by 2dp.
        Icon(
            painter = painterResource(Res.drawable.icon_read_aloud),
            contentDescription = "read_aloud",
            modifier = Modifier.size(24.dp).roundRippleClickable(
                radius = 4.dp, enabled = enabled, click = onClick,
                pressColor = KimiComposeTheme.colors.fillsF2,
                normalColor = KimiComposeTheme.colors.fillsF2
            ).padding(2.dp),
            tint = if (enabled) KimiComposeTheme.colors.labelsTertiary else KimiComposeTheme.colors.textDisable
        )
    }
}
