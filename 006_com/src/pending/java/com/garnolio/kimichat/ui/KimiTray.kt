/*
 * Shows a system tray icon with a three-entry menu that invokes the caller's callbacks. The icon
 * file paths are resolved once, against the native launcher's directory. The menu builder is
 * remembered and rebuilt only when its callbacks change. Everything is then passed positionally to
 * Tray.
 */
package com.garnolio.kimichat.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.window.ApplicationScope
import com.kdroid.composetray.menu.api.TrayMenuBuilder
import com.kdroid.composetray.tray.api.Tray
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.jna.KimiAppThirdNativeLauncher
import java.io.File
import java.nio.file.Paths
import kotlin.io.resolve

@Composable
fun KimiTray(
    scope: ApplicationScope,
    onTrayClick: () -> Unit = {},
    onOpenLauncher: () -> Unit = {},
    onShowMain: () -> Unit = {},
    onExit: () -> Unit = {},
) {

    // Computed only on first composition, so a later change to dirPath is not picked up.
    val iconPath = remember {
        val dir = File(KimiAppThirdNativeLauncher.dirPath)
        Paths.get(dir.resolve("kimi_icon@4x.png").path).toAbsolutePath().toString()
    }

    val iconICOPath = remember {
        val dir = File(KimiAppThirdNativeLauncher.dirPath)
        Paths.get(dir.resolve("kimi_icon.ico").path).toAbsolutePath().toString()
    }

    // Keyed on the three menu callbacks only. onTrayClick is handed straight to Tray.
    val menuBuilder: (TrayMenuBuilder.() -> Unit) = remember(onOpenLauncher, onShowMain, onExit) {
        {
            // Open-launcher entry whose label shows the global hotkey, joined in set iteration
            // order. For example, a set of Ctrl and Space gives "Ctrl+Space".
            Item("打开启动器( ${KimiDataCenter.globalHotKeySet.joinToString("+")} )", onClick = onOpenLauncher)
            Item("显示主界面", onClick = onShowMain)
            Divider()
            Item("退出", onClick = onExit)
        }
    }

    // Arguments are positional, so their order must match Tray's parameter list.
    Tray(
        scope,
        iconPath,
        iconICOPath,
        "Kimi",
        onTrayClick,
        "kimi",
        menuBuilder
    )
}
