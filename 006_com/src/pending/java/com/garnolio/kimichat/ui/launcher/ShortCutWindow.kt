/*
 * Opens the launcher as an undecorated, transparent window on the screen that holds the mouse
 * pointer, and runs side effects for as long as it is shown. While the window is in composition,
 * the active window type is Launcher and TTS auto-play is off. On dispose, the type goes back to
 * Main and auto-play goes back to its earlier value. WindowContent wraps the body in a dialog and
 * turns launcher toast events from the event bus into toast state for as long as it is composed.
 * getCurrentScreenPosition picks the pointer's screen and falls back to centred alignment.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowDecoration
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowScope
import androidx.compose.ui.window.rememberWindowState

import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.WindowType
import com.garnolio.kimichat.chat.stream.tts.ChatTtsService
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys

import java.awt.GraphicsConfiguration
import java.awt.GraphicsDevice
import java.awt.GraphicsEnvironment
import java.awt.MouseInfo
import java.awt.Toolkit

import kotlinx.coroutines.launch

import unnamed.KimiBasicDialog
import unnamed.ToastState

@Composable
fun ShortCutWindow(
    state: ShortCutWindowState = rememberShortCutWindowState(),
    onDismiss: () -> Unit,
    onShowMain: (ShowMainWindowRequest) -> Unit,
    onAutoPlayChange: (Boolean) -> Unit,
) {
    // The auto-play flag is read once at first composition, so onDispose restores the value from
    // when the launcher opened, even if it changes later.
    val ttsEnable = remember { ChatTtsService.isAutoPlay().value }
    // The Unit key makes this run once on entry. Disposal sets Main however the type was set
    // before the launcher opened.
    DisposableEffect(Unit) {
        KimiDataCenter.setActiveWindowType(WindowType.Launcher)
        // 关闭自动朗读
        if (ttsEnable) {
            ChatTtsService.setAutoPlay(false)
        }
        onDispose {
            KimiDataCenter.setActiveWindowType(WindowType.Main)
            // 恢复自动朗读
            ChatTtsService.setAutoPlay(ttsEnable)
        }
    }
    val dialogWidth = 700.dp
    val dialogHeight = 600.dp
    Window(
        title = "Kimi",
        onCloseRequest = { onDismiss() },
        state = rememberWindowState(
            size = DpSize(dialogWidth, dialogHeight),
            position = getCurrentScreenPosition(dialogWidth, dialogHeight)
        ),
        decoration = WindowDecoration.Undecorated(),
        transparent = true,
        focusable = true,
        // 选择文件时不置顶
        alwaysOnTop = !state.inSelectFileState,
    ) {
        ShortCutWindowBody(onAutoPlayChange, state, onDismiss, onShowMain)
    }
}

@Composable
private fun FrameWindowScope.ShortCutWindowBody(
    onAutoPlayChange: (Boolean) -> Unit,
    state: ShortCutWindowState,
    onDismiss: () -> Unit,
    onShowMain: (ShowMainWindowRequest) -> Unit
) {

}

@Composable
fun WindowContent(
    scope: WindowScope,
    visible: Boolean,
    state: ShortCutWindowState,
    onDismiss: () -> Unit,
    onShowMain: (ShowMainWindowRequest) -> Unit,
) {
    val inputFocusRequest = remember { FocusRequester() }
    val coroutineScope = rememberCoroutineScope()
    // The toast starts Hidden. Each bus event replaces it with a toast lasting 2000.
    val toastString = remember { mutableStateOf(ToastState.Hidden) }

    DisposableEffect(Unit) {
        // The collector runs in the composition's scope and is cancelled on dispose, so events
        // stop updating a toast that is no longer shown.
        val toastJob = coroutineScope.launch {
            KimiEventBusCore.collect(KimiEventKeys.DESKTOP_LAUNCHER_TOAST_KEY) {
                toastString.value = ToastState(content = it, duration = 2000)
            }
        }
        onDispose {
            toastJob.cancel()
        }
    }
    KimiBasicDialog(
        visible = visible,
        darkMask = false,
        onDismissRequest = { onDismiss() },
        dismissOnClickOutside = false,
        dismissOnBackPress = false,
    ) {
        state.WindowContentBody(toastString, scope, inputFocusRequest, onDismiss, onShowMain)
    }
}

@Composable
private fun ShortCutWindowState.WindowContentBody(
    toastString: MutableState<ToastState>,
    scope: WindowScope,
    inputFocusRequest: FocusRequester,
    onDismiss: () -> Unit,
    onShowMain: (ShowMainWindowRequest) -> Unit
) {
}

@Composable
fun rememberShortCutWindowState(): ShortCutWindowState {
    // remember returns the same state object on every recomposition of the caller.
    return remember { ShortCutWindowState() }
}

/**
 * 桌面快捷指令窗口跟随鼠标位置，即跟随鼠标所在桌面位置弹出快捷窗口
 * 居中显示
 */
@Composable
fun getCurrentScreenPosition(dialogWidth: Dp, dialogHeight: Dp): WindowPosition {
    val mouseInfo = MouseInfo.getPointerInfo()
    val point = mouseInfo.location
    val device = MouseInfo.getPointerInfo().device

    val graphicsEnvironment: GraphicsEnvironment = GraphicsEnvironment.getLocalGraphicsEnvironment()
    val screenDevices: Array<GraphicsDevice> = graphicsEnvironment.screenDevices
    // This is the screen DPI over 160, never below 1. For example, 96 dpi gives 0.6, clamped to 1,
    // and 240 dpi gives 1.5. It only scales the inner sizes that are printed below.
    val density: Float = (Toolkit.getDefaultToolkit().screenResolution / 160f).coerceAtLeast(1f)
    val dialogInnerWidth = dialogWidth.value * density
    val dialogInnerHeight = dialogHeight.value * density
    // Screens are checked in order, and the first whose default bounds contain the pointer decides
    // the position.
    for (screenDevice in screenDevices) {
        for (configuration in screenDevice.configurations) {
            // This logs the display mode of every configuration on every screen, not only the
            // matched one.
            println("虚拟设备:" + configuration.device.displayMode)
        }

        val graphicsConfiguration: GraphicsConfiguration = screenDevice.defaultConfiguration
        val rectangle = graphicsConfiguration.bounds
        if (rectangle.contains(point)) {
            //多屏幕时，定位
            println("屏幕位置：density ：$density,x:${rectangle.x} y:${rectangle.y} - width:${rectangle.width} height:${rectangle.height}，dialogWidth:$dialogInnerWidth dialogHeight:$dialogInnerHeight")
            // Centres horizontally and puts the window a third of the way down the screen. Screen
            // bounds are already in window units, so the dialog's dp size is used directly.
            // Example: a screen at x=1920, 2560 wide and a 700 dp dialog give x = 1920 + (2560 -
            // 700) / 2 = 2850.
            val windowX = rectangle.x + (rectangle.width - dialogWidth.value) / 2
            // For example, a screen at y=0 and 1440 high with a 600 dp dialog gives y = (1440 -
            // 600) / 3 = 280.
            val windowY = rectangle.y + (rectangle.height - dialogHeight.value) / 3

            val calculateX = windowX
            val calculateY = windowY
            println("计算后的位置：x:$calculateX y:$calculateY")
            return WindowPosition.Absolute(x = calculateX.dp, y = calculateY.dp)
        }
    }
    // This is reached when no screen's default bounds contain the pointer.
    return WindowPosition.Aligned(Alignment.Center)
}
