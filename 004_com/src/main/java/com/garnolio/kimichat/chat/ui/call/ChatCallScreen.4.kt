package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.chat.call.CallSubtitleItem
import com.garnolio.kimichat.theme.KimiComposeTheme

// Picks the text colour for a talking subtitle, depending on who speaks and whether the
// theme is dark. Kimi's lines are opaque; the other side's lines are dimmed.
@Composable
internal fun getTalkingTextColor(item: CallSubtitleItem): Color {
    // The theme is read once so both the Kimi and the other-side branches choose colours for the
    // same mode.
    val dark = isDark()
    return if (item.isKimi) {
        if (dark) KimiComposeTheme.callColors.alwaysWhite else KimiComposeTheme.callColors.alwaysBlack
    } else {
        // The dimming differs by theme: 0.52 alpha on white in dark mode, 0.55 on black in light
        // mode.
        if (dark) KimiComposeTheme.callColors.alwaysWhite.copy(alpha = 0.52f)
        else KimiComposeTheme.callColors.alwaysBlack.copy(alpha = 0.55f)
    }
}
