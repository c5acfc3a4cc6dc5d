/*
 * Supplies a reusable composable lambda that draws a half-dp horizontal divider in the theme's
 * separator color, for use as AnimatedVisibility content; holding it in an object keeps one shared
 * instance.
 */
package com.garnolio.kimichat.chat.ui.okcomputer

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme

object ComposableSingletonsStageBarBubble {
    // Thin separator line shown as the content of an AnimatedVisibility block
    internal val dividerLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        HorizontalDivider(
            modifier = Modifier,
            thickness = 0.5.dp,
            color = KimiComposeTheme.colors.separatorsS1,
        )
    }
}
