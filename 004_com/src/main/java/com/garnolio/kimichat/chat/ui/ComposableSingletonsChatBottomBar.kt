/*
 * Keeps one shared divider lambda, created once when the object initialises and returned by its
 * getter, for use as content inside an AnimatedVisibility scope.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme

internal object ComposableSingletonsChatBottomBar {

    fun getSeparatorContent(): @Composable AnimatedVisibilityScope.() -> Unit {
        return separatorContent
    }

    private val separatorContent: @Composable AnimatedVisibilityScope.() -> Unit =
        @Composable {
            // The line is half a dp thick and takes the theme's first separator colour.
            HorizontalDivider(
                thickness = 0.5.dp,
                color = KimiComposeTheme.colors.separatorsS1
            )
        }
}
