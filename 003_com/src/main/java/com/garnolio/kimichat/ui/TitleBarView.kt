/*
 * Draws a 30 dp custom title bar for a decorated window, with fullscreen controls, the window
 * title on the left and one tooltip-wrapped icon button at the trailing edge. The caller supplies
 * both what the button does and what icon it shows, so this view holds no state of its own.
 */
package com.garnolio.kimichat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.ui.components.KimiText
import org.jetbrains.jewel.ui.component.IconButton
import androidx.compose.material3.Text
import org.jetbrains.jewel.ui.component.Tooltip
import org.jetbrains.jewel.window.DecoratedWindowScope
import org.jetbrains.jewel.window.TitleBar
import org.jetbrains.jewel.window.newFullscreenControls

/**
 * Chooses between two fixed colors by the selected flag; both literals carry 0xFF alpha, so either
 * result is fully opaque.
 */
@Composable
fun projectColor(selected: Boolean) = if (selected) {
    Color(0xFF654B40)
} else Color(0xFFF5D4C1)


/**
 * Must run inside a DecoratedWindowScope, since the window's title and the TitleBar both come from
 * that receiver.
 */
@Composable
fun DecoratedWindowScope.TitleBarView(iconClick: () -> Unit, pinIcon: @Composable () -> Unit) {
    TitleBar(
        Modifier.height(30.dp).newFullscreenControls(),
    ) {
        KimiText(title)

        // Aligned to the bar's end with a 4 dp inset, which keeps the button at the trailing edge
        // whatever the title's width.
        Row(
            modifier = Modifier.align(Alignment.End).padding(end = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Tooltip({
                Text(text = "显示左边栏的所有内容", fontWeight = FontWeight(700))
            }
            ) {
                // The 40 dp button minus 5 dp padding on each side leaves 30 dp for the icon, the
                // same as the bar height.
                IconButton({ iconClick() }, modifier = Modifier.size(40.dp).padding(5.dp),) {
                    pinIcon()
                }
            }
        }
    }

}
