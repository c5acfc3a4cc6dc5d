/*
 * Supplies a thin 0.5dp divider, colored with the theme's separatorsS1, as a composable lambda run
 * inside an AnimatedVisibilityScope.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme

internal val bottomBarExtraSeparator: @Composable (AnimatedVisibilityScope.() -> Unit) = {
    HorizontalDivider(
        thickness = 0.5.dp,
        color = KimiComposeTheme.colors.separatorsS1,
    )
}
