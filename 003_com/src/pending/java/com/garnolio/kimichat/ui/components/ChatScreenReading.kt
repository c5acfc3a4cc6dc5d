/*
 * Renders a read-aloud control that shows a static speaker icon when idle and a SoundWaveAnimation
 * while reading, with the same onClick in both states. The two mobile variants take the caller's
 * modifier and idle color, and differ only in icon resource, wave color and disabled tint. The
 * desktop variant sets its own 24dp size and uses a 4dp-cornered ripple instead of a circle.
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
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_read_aloud
import kimi.shared.generated.resources.volon
import org.jetbrains.compose.resources.painterResource

/**
 * This variant uses the volon icon and colorsKMBlue for the wave. A disabled icon is tinted
 * labelsTertiary.
 */
@Composable
fun ChatScreenReading2(modifier: Modifier, color: Color, enabled: Boolean, isReading2: Boolean, isTestPlaying: Boolean, onClick: () -> Unit) {
    if (isReading2) {
        // The playing state never pauses the wave; isTestPlaying alone decides whether it moves,
        // and it stays clickable even when enabled is false.
        SoundWaveAnimation(modifier, KimiComposeTheme.colors.colorsKMBlue, isPaused = false, isPlaying = isTestPlaying, onClick = onClick)
    } else {
        // enabled only changes the tint and the clickable's enabled flag. The icon is still drawn
        // when disabled.
        Icon(
            painterResource(Res.drawable.volon), "read_aloud", modifier
                .roundRippleClickable(isCircle = true, pressColor = KimiComposeTheme.colors.fillsF2, normalColor = KimiComposeTheme.colors.fillsF1, enabled = enabled, onClick = onClick),
            tint = if (enabled) color else KimiComposeTheme.colors.labelsTertiary
        )
    }
}

/**
 * This variant uses icon_read_aloud and brandNormal for the wave. A disabled icon is tinted
 * textDisable.
 */
@Composable
fun ChatScreenReading(modifier: Modifier, color: Color, enabled: Boolean, isReading: Boolean, isTestPlaying: Boolean, onClick: () -> Unit) {
    if (isReading) {
        // enabled is not passed to the animation, so the wave stays clickable while reading even
        // when the control is disabled.
        SoundWaveAnimation(modifier, KimiComposeTheme.colors.brandNormal, isPaused = false, isPlaying = isTestPlaying, onClick = onClick)
    } else {
        Icon(
            painterResource(Res.drawable.icon_read_aloud), "read_aloud", modifier
                .roundRippleClickable(isCircle = true, pressColor = KimiComposeTheme.colors.fillsF2, normalColor = KimiComposeTheme.colors.fillsF1, enabled = enabled, onClick = onClick),
            tint = if (enabled) color else KimiComposeTheme.colors.textDisable
        )
    }
}

@Composable
fun ChatScreenReadingDesktop(enabled: Boolean, isReading2: Boolean, isTestPlaying: Boolean, onClick: () -> Unit) {
    if (isReading2) {
        // Padding inside the 24dp box gives the playing animation the same 20dp drawn area as the
        // idle icon, so the swap does not shift layout.
        val modifier = Modifier.size(24.dp).padding(2.dp)
        SoundWaveAnimation(modifier, KimiComposeTheme.colors.brandNormal, isPaused = false, isPlaying = isTestPlaying, onClick = onClick)
    } else {
        // The ripple comes before the padding, so the press area covers the full 24dp box while
        // the glyph draws in 20dp. The enabled tint is always labelsTertiary, since this variant
        // takes no color argument.
        Icon(
            painterResource(Res.drawable.icon_read_aloud), "read_aloud", Modifier.size(24.dp)
                .roundRippleClickable(radius = 4.dp, pressColor = KimiComposeTheme.colors.fillsF2, normalColor = KimiComposeTheme.colors.fillsF2, enabled = enabled, onClick = onClick)
                .padding(2.dp), tint = if (enabled) KimiComposeTheme.colors.labelsTertiary else KimiComposeTheme.colors.textDisable
        )
    }
}
