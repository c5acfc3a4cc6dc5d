/*
 * Draws the window's custom title bar: a 30 dp bar in the default Jewel title-bar style that shows
 * the window title and, aligned to the end edge, one icon button whose click action and icon both
 * come from the caller.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import org.jetbrains.jewel.foundation.theme.JewelTheme
import org.jetbrains.jewel.ui.component.IconButton
import org.jetbrains.jewel.window.DecoratedWindowScope
import org.jetbrains.jewel.window.TitleBar
import org.jetbrains.jewel.window.defaultTitleBarStyle
import org.jetbrains.jewel.window.newFullscreenControls

/**
 * The pin behaviour belongs to the caller: iconClick runs on each press and pinIcon is drawn
 * inside the button, so any toggled state must be held outside this function.
 */
@Composable
fun TitleBarView(
    scope: DecoratedWindowScope,
    iconClick: () -> Unit,
    pinIcon: @Composable () -> Unit
){
    scope.TitleBar(
        modifier = Modifier.height(30.dp).newFullscreenControls(),
        style = JewelTheme.defaultTitleBarStyle,
        content = {
            KimiText(title)
            Row(modifier = Modifier.align(Alignment.End).padding(end = 6.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Size is applied before padding, so the 30 dp button matches the bar height and
                // leaves a 24 dp area for the icon.
                IconButton(
                    onClick = iconClick,
                    modifier = Modifier.size(30.dp).padding(3.dp)
                ) {
                    pinIcon()
                }
            }

        }
    )
}
