/*
 * Puts the app in the system tray with a "Kimi" tooltip, a primary click action and a three-item
 * menu (launcher, main window, exit) split by a divider. The icon is tinted black on a light
 * system theme and left untinted on a dark one. The caller supplies every action as a callback.
 */
package com.garnolio.kimichat.ui.tray

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.ApplicationScope
import com.kdroid.composetray.tray.api.Tray
import com.garnolio.kimichat.data.KimiDataCenter
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_ask
import org.jetbrains.compose.resources.painterResource

/**
 * The launcher label joins KimiDataCenter.globalHotKeyList with "+", so a list of Ctrl and Space
 * reads "( Ctrl+Space )". Each callback defaults to a no-op, so omitted items still show but do
 * nothing.
 */
@Composable
fun KimiTray(
    windowScope: ApplicationScope,
    // Primary tray action
    onAction: () -> Unit = {},
    // 打开启动器
    onOpenLauncher: () -> Unit = {},
    // 显示主界面
    onShowMain: () -> Unit = {},
    // 退出
    onExit: () -> Unit = {},
) = Tray(
    windowScope,
    icon = {
        val res = painterResource(Res.drawable.icon_ask)
        val tint = if (isSystemInDarkTheme()) Color.Unspecified else Color.Black
        Icon(res, "kimi", Modifier.fillMaxSize(), tint)
    },
    tooltip = "Kimi",
    primaryAction = onAction,
    menu = {
        Item(
            "打开启动器( ${KimiDataCenter.globalHotKeyList.joinToString(separator = "+")} )",
            onClick = onOpenLauncher
        )
        Item("显示主界面", onClick = onShowMain)
        Divider()
        Item("退出", onClick = onExit)
    }
)
