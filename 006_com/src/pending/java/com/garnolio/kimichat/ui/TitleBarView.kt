/*
 * Draws the custom title bar of a Jewel decorated desktop window, tinted by whether the caller
 * marks it as selected. TitleBarView passes projectColor's result as the bar background, then lays
 * out a start-aligned app icon, the window title, and an end-aligned pin button whose action and
 * icon come from the caller.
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
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.ui.components.KimiText
import org.jetbrains.jewel.ui.component.Icon
import org.jetbrains.jewel.ui.component.IconButton
import org.jetbrains.jewel.ui.component.Tooltip
import org.jetbrains.jewel.ui.painter.hints.Size
import org.jetbrains.jewel.window.DecoratedWindowScope
import org.jetbrains.jewel.window.TitleBar
import org.jetbrains.jewel.window.newFullscreenControls

@Composable
fun projectColor(isSelected: Boolean): Color {
    // Picks between two fixed opaque ARGB colors: true gives the first and false the second.
    return if (isSelected) {
        Color(0xFF654B40)
    } else {
        Color(0xFFF5D4C1)
    }
}

@Composable
fun DecoratedWindowScope.TitleBarView(
    isSelected: Boolean,
    iconClick: () -> Unit,
    pinIcon: @Composable () -> Unit
) {
    // The height fixes the bar at 30dp, and newFullscreenControls applies Jewel's
    // fullscreen-controls behaviour to the bar.
    TitleBar(Modifier.height(30.dp).newFullscreenControls(), projectColor(isSelected)) {
        Row(modifier = Modifier.align(Alignment.Start), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
            // This icon is decorative, so it has a null content description; the hint asks for the
            // 20px variant, while the layout draws it at 16dp.
            Icon(
                key = KimiDesktopStandaloneIcons.kimiAvatar,
                contentDescription = null,
                modifier = Modifier.padding(start = 16.dp).size(16.dp),
                hint = Size(20)
            )
        }
        // title is not a parameter, so it resolves to the DecoratedWindowScope receiver's window
        // title.
        KimiText(title)
        Row(modifier = Modifier.align(Alignment.End).padding(end = 4.dp), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
            Tooltip({ KimiText(KimiUiBundle.message("hover.pin.window")) }) {
                // The caller supplies both the click action and the icon, so the pin state lives
                // outside this view.
                IconButton(onClick = iconClick, modifier = Modifier.size(40.dp).padding(5.dp)) {
                    pinIcon.invoke()
                }
            }
        }
    }
}
