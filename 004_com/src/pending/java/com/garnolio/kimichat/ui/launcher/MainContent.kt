package com.garnolio.kimichat.ui.launcher

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.launcher.state.LauncherMode

/**
 * Centered label showing the mode's displayName. It is an AnimatedContentScope extension so it can
 * be passed as the content lambda of AnimatedContent keyed on LauncherMode.
 */
private val targetModeLabel: @Composable AnimatedContentScope.(LauncherMode) -> Unit = { mode ->
    KimiText(
        text = mode.displayName,
        modifier = Modifier,
        color = KimiComposeTheme.colors.labelsPrimary,
        textAlign = TextAlign.Center,
        style = KimiComposeTheme.typography.uiB2,
    )
}
