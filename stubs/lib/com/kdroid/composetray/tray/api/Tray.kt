// Stands in for ComposeNativeTray's Tray (com.kdroid.composetray, io.github.kdroidfilter:composenativetray),
// which Maven Central does not serve. Own code, written from the program's two kinds of call: one with a
// composable icon, one with icon file paths. Both hand on to Compose for Desktop's system tray
// (androidx.compose.ui.window.Tray), whose menu is built from the TrayMenuBuilder entries.
package com.kdroid.composetray.tray.api

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.renderComposeScene
import androidx.compose.ui.unit.Density
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.Tray as ComposeTray
import com.kdroid.composetray.menu.api.TrayMenuBuilder
import java.io.File
import org.jetbrains.compose.resources.decodeToImageBitmap

/** Side of the square the composable icon is drawn into, in pixels. */
private const val ICON_RENDER_SIZE = 64

/**
 * A tray icon drawn by the composable [icon], with [tooltip], [primaryAction] on click and the
 * menu that [menu] builds.
 */
@Composable
fun Tray(
    windowScope: ApplicationScope,
    icon: @Composable () -> Unit,
    tooltip: String = "",
    primaryAction: (() -> Unit)? = null,
    menu: (TrayMenuBuilder.() -> Unit)? = null,
) {
    // The composable is drawn once into a bitmap (the tray needs a Painter); a new lambda redraws it.
    val painter = remember(icon) {
        val image = renderComposeScene(ICON_RENDER_SIZE, ICON_RENDER_SIZE, Density(1f)) { icon() }
        BitmapPainter(image.toComposeImageBitmap())
    }
    SystemTray(windowScope, painter, tooltip, primaryAction, menu, primaryActionLabel = null)
}

/**
 * A tray icon read from [iconPath] (PNG or another raster format); [trayIconPath] is the icon
 * meant for Windows and is used when it decodes, else [iconPath] is. [mouseTrack] labels an extra
 * first menu item running [onLeftClick] on Linux, where tray clicks often don't reach the program.
 */
@Composable
fun Tray(
    parentScope: ApplicationScope,
    iconPath: String,
    trayIconPath: String = iconPath,
    tooltip: String = "",
    onLeftClick: (() -> Unit)? = null,
    mouseTrack: String? = null,
    menu: (TrayMenuBuilder.() -> Unit)? = null,
) {
    val painter = remember(iconPath, trayIconPath) {
        val windows = System.getProperty("os.name").orEmpty().lowercase().contains("win")
        val preferred = if (windows) listOf(trayIconPath, iconPath) else listOf(iconPath, trayIconPath)
        preferred.firstNotNullOfOrNull { loadIcon(it) } ?: ColorPainter(Color.Transparent)
    }
    val linux = remember { System.getProperty("os.name").orEmpty().lowercase().contains("linux") }
    SystemTray(parentScope, painter, tooltip, onLeftClick, menu, primaryActionLabel = if (linux) mouseTrack else null)
}

private fun loadIcon(path: String): Painter? = runCatching {
    val file = File(path)
    if (!file.isFile) return null
    BitmapPainter(file.readBytes().decodeToImageBitmap())
}.getOrNull()

@Composable
private fun SystemTray(
    scope: ApplicationScope,
    painter: Painter,
    tooltip: String,
    primaryAction: (() -> Unit)?,
    menu: (TrayMenuBuilder.() -> Unit)?,
    primaryActionLabel: String?,
) {
    // The builder runs on every composition, so labels that read changing data stay current.
    val entries = TrayMenuBuilder().apply { menu?.invoke(this) }.entries
    scope.ComposeTray(
        icon = painter,
        tooltip = tooltip.ifEmpty { null },
        onAction = { primaryAction?.invoke() },
        menu = {
            if (primaryAction != null && !primaryActionLabel.isNullOrEmpty()) {
                Item(primaryActionLabel, onClick = primaryAction)
                if (entries.isNotEmpty()) Separator()
            }
            for (entry in entries) {
                when (entry) {
                    is TrayMenuBuilder.Entry.Item -> Item(entry.label, enabled = entry.isEnabled, onClick = entry.onClick)
                    TrayMenuBuilder.Entry.Divider -> Separator()
                }
            }
        },
    )
}
