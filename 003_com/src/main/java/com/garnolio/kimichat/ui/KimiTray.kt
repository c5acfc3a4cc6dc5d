/*
 * Shows a system tray icon drawn from a composable, with a left-click handler and a menu to open
 * the launcher, show the main window or exit. The content is rendered to a PNG file; on Windows it
 * is also rendered to an ICO file that serves as the tray icon, while other systems reuse the PNG.
 * Both files are remembered keyed on content, so passing a new content instance renders them
 * again.
 */
package com.garnolio.kimichat.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.window.ApplicationScope
import com.kdroid.composetray.menu.api.TrayMenuBuilder
import com.kdroid.composetray.tray.api.Tray
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.ui.tray.ComposableIconUtils
import com.garnolio.kimichat.ui.tray.IconRenderProperties
import io.github.kdroidfilter.platformtools.OperatingSystem
import io.github.kdroidfilter.platformtools.operatingSystem

/**
 * 系统托盘封装。
 */
@Composable
fun KimiTray(
    scope: ApplicationScope,
    content: @Composable () -> Unit,
    onTrayClick: () -> Unit = {},
    onOpenLauncher: () -> Unit = {},
    onShowMain: () -> Unit = {},
    onExit: () -> Unit = {}
) {
    // Render properties depend only on the operating system, so they are computed once and kept.
    val trayRenderProperties = remember {
        IconRenderProperties.forCurrentOperatingSystem()
    }
    val trayIconPngPath = remember(content) {
        ComposableIconUtils.renderComposableToPngFile(trayRenderProperties, content)
    }
    // SideEffect runs after every successful recomposition, so this logs the same path repeatedly.
    SideEffect {
        Log.d("NativeTray") { "Generated PNG icon path: $trayIconPngPath" }
    }
    val tooltip = "Kimi"

    val trayIconPath = remember(content) {
        if (operatingSystem == OperatingSystem.WINDOWS) {
            val trayIconIcoPath =
                ComposableIconUtils.renderComposableToIcoFile(trayRenderProperties, content)
            Log.d("NativeTray") { "Generated Windows ICO path: $trayIconIcoPath" }
            trayIconIcoPath
        } else {
            // macOS/Linux 托盘图标使用 PNG 路径
            trayIconPngPath
        }
    }

    Tray(
        parentScope = scope,
        iconPath = trayIconPngPath,
        trayIconPath = trayIconPath,
        tooltip = tooltip,
        onLeftClick = onTrayClick,
        mouseTrack = "kimi",
        menu = {
            Item("打开启动器( ${KimiDataCenter.globalHotKeyList.joinToString("+")} )", onClick = onOpenLauncher)
            Item("显示主界面", onClick = onShowMain)
            Divider()
            Item("退出", onClick = onExit)
        }
    )
}
