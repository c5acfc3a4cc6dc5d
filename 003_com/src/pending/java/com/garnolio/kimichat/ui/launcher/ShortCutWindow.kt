/*
 * Shows a frameless, transparent launcher window on the screen under the mouse pointer, holding a
 * rounded card with LauncherScreen, a tip line and toasts. ShortCutWindow builds the window: it
 * marks the launcher as the active window type, pauses TTS auto-play while open, and feeds window
 * focus changes into both the card's visibility and the main window's focus lock. It also provides
 * density, selection colours, router and nav controller to WindowContent, which draws the card.
 * ShortCutWindowState is shared: its inSelectFileState decides always-on-top, and LauncherScreen
 * writes currentContentType back into it. getCurrentScreenPosition picks the starting position.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.LocalTextContextMenu
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.WindowDecoration
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowScope
import androidx.compose.ui.window.rememberWindowState
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.launch
import java.awt.GraphicsEnvironment
import java.awt.MouseInfo
import java.awt.Toolkit
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.kimiDefault
import com.garnolio.kimichat.WindowType
import com.garnolio.kimichat.chat.stream.tts.ChatTtsService
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.font.FontScaleManager
import com.garnolio.kimichat.route.rememberSchemaRouter
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalKimiSchemaRouter
import com.garnolio.kimichat.ui.LocalNavHostController
import com.garnolio.kimichat.ui.components.KimiBasicDialog
import com.garnolio.kimichat.ui.components.noRippleClickable
import unnamed.Toast
import unnamed.ToastState

//全局快捷键配置的弹窗
@Composable
fun ShortCutWindow(
    shortCutWindowState: ShortCutWindowState = rememberShortCutWindowState(),
    closeCut: () -> Unit, //关闭窗口
    showMainWindow: (ShowMainWindowRequest) -> Unit, //显示主窗口
    forbidMainFocus: (Boolean) -> Unit, //全局快捷键窗口开启后，禁用主窗口的焦点
) {
    //是否需要关闭TTS朗读
    val autoPlay = remember { ChatTtsService.isAutoPlay.value }
    // Runs once per window lifetime; autoPlay was captured by remember on first composition, so on
    // dispose auto-play is turned back on only if it was on when the window opened, not if it was
    // enabled meanwhile.
    DisposableEffect(Unit) {
        KimiDataCenter.activeWindowType = WindowType.Launcher
        //自动朗读状态下，需要把朗读关闭
        if (autoPlay) {
            ChatTtsService.setAutoPlay(false)
        }
        onDispose {
            //窗口关闭后恢复自动朗读
            if (autoPlay) {
                ChatTtsService.setAutoPlay(true)
            }
        }
    }

    // The window is larger than the card (max 560 by 400), and the transparent margin around the
    // card stays invisible.
    val dialogWidth = 700.dp
    val dialogHeight = 600.dp
    // The window state is remembered, so the position computed here takes effect for the first
    // composition only; later recompositions do not move the window.
    val windowState = rememberWindowState(
        position = getCurrentScreenPosition(dialogWidth, dialogHeight),
        size = DpSize(dialogWidth, dialogHeight)
    )
    val decoration = WindowDecoration.Undecorated()
    // Undecorated plus transparent leaves only the card visible; always-on-top is dropped while
    // shortCutWindowState.inSelectFileState is true, and a close request simply calls closeCut.
    Window(
        onCloseRequest = closeCut,
        state = windowState,
        decoration = decoration,
        transparent = true,
        focusable = true,
        alwaysOnTop = !shortCutWindowState.inSelectFileState,
        title = "Kimi"
    ) {
        // The remember block runs its side effects once, when the content first composes, bringing
        // the window forward and asking for focus; isFocus still starts false, so the card stays
        // hidden until the focus listener reports a gain.
        var isFocus by remember {
                window.toFront()
                window.requestFocus()
                //默认不会获取焦点
                KimiMutableState(false)
            }

        // Focus gain shows the card (via isFocus) and locks the main window's focus; focus loss
        // hides the card and releases that lock, so both always follow this window.
        LaunchedEffect(Unit) {
            //跟随窗口焦点变化，同步主窗口的焦点禁用状态
            window.addWindowFocusListener(object : WindowAdapter() {
                override fun windowGainedFocus(e: WindowEvent?) {
                    isFocus = true
                    forbidMainFocus(true)
                }

                override fun windowLostFocus(e: WindowEvent?) {
                    isFocus = false
                    forbidMainFocus(false)
                }
            })
        }

        // Keeps the real pixel density but replaces the font scale with the app's configured
        // scale, so text in this window follows the in-app font size setting.
        val density = LocalDensity.current.density
        val navController = rememberNavController()
        val schemaRouter = rememberSchemaRouter(navController)
        val textSelectColor = KimiComposeTheme.colors.textSelect
        val handleColor = KimiComposeTheme.colors.iconBrandNormal
        // The selection colours object is rebuilt only when textSelectColor changes.
        val selectionColors = remember(textSelectColor) {
            TextSelectionColors(
                handleColor = handleColor,
                backgroundColor = textSelectColor
            )
        }
        CompositionLocalProvider(
            LocalDensity provides Density(
                density = density,
                fontScale = FontScaleManager.modifyFontConfig.config.scale,
            ),
            LocalTextSelectionColors provides selectionColors,
            LocalKimiSchemaRouter provides schemaRouter,
            LocalNavHostController provides navController,
            LocalTextContextMenu provides kimiDefault,
        ) {
            this@Window.WindowContent(isFocus, shortCutWindowState, closeCut, showMainWindow)
        }
    }
}

/**
 * Draws the launcher card inside KimiBasicDialog, which is visible only while the window holds
 * focus, and collects toasts from the shared toast flow for the life of this content.
 */
@Composable
fun WindowScope.WindowContent(
    isFocus: Boolean,
    shortCutWindowState: ShortCutWindowState,
    closeCut: () -> Unit,
    showMainWindow: (ShowMainWindowRequest) -> Unit,
) {
    val focusRequester = remember { FocusRequester() }
    val scope = rememberCoroutineScope()
    val toastString = remember { KimiMutableState(ToastState.Hidden) }
    // The collector job is cancelled on dispose, so toast updates stop reaching this window once
    // its content leaves composition.
    DisposableEffect(Unit) {
        val job = scope.launch {
            ToastState.toastFlow.collect {
                toastString.value = it
            }
        }
        onDispose {
            job.cancel()
        }
    }

    // Clicking outside or pressing back never dismisses it; dismissal only arrives through
    // onDismissRequest, which closes the whole window via closeCut.
    KimiBasicDialog(
        visible = isFocus,
        dismissOnClickOutside = false,
        onDismissRequest = { closeCut() },
        dismissOnBackPress = false,
        usePlatformDefaultWidth = false,
    ) {
        val mainViewModel = viewModel { MainViewModel() }
        var tipsText by remember { KimiMutableState("") }
        // The empty click and tap handlers consume presses on the blank area around the card, so
        // those taps do nothing.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .noRippleClickable { }
                //消费窗口空白处的点击事件
                .pointerInput(Unit) {
                    detectTapGestures { }
                },
            contentAlignment = Alignment.Center
        ) {
            // The card also consumes clicks with an empty handler, so presses on its own
            // background are not treated as taps on the outer area.
            Box(
                modifier = Modifier
                    .noRippleClickable { }
                    .shadow(
                        elevation = 30.dp,
                        spotColor = Color(0x30000000),
                        shape = RoundedCornerShape(12.dp),
                        ambientColor = Color(0x30000000)
                    )
                    .width(560.dp)
                    .heightIn(max = 400.dp)
                    .border(
                        BorderStroke(1.dp, KimiComposeTheme.colors.separatorsS1),
                        RoundedCornerShape(12.dp)
                    )
                    .background(KimiComposeTheme.colors.bgPrimary, RoundedCornerShape(12.dp)),
                contentAlignment = Alignment.Center
            ) {
                // LauncherScreen reports tips through the tipsText setter and writes the content
                // type straight into shortCutWindowState.
                LauncherScreen(
                    shortCutWindowState,
                    focusRequester,
                    mainViewModel,
                    closeCut,
                    showMainWindow,
                    { tipsText = it },
                    { shortCutWindowState.currentContentType = it }
                )
                // An empty tipsText hides the line with a fade; any non-empty text fades it in at
                // the card's bottom centre.
                AnimatedVisibility(
                    visible = tipsText.isNotEmpty(),
                    modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 16.dp),
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    BasicText(text = tipsText)
                }
            }
            // Drawn after the card inside the full-size box, so toasts sit above the card.
            Toast(toastString)
        }
    }
}

@Composable
fun rememberShortCutWindowState(): ShortCutWindowState {
    // Kept across recompositions so the default argument of ShortCutWindow reuses one state
    // object.
    return remember { ShortCutWindowState() }
}

// 获取当前鼠标所在的屏幕的位置
@Composable
fun getCurrentScreenPosition(dialogWidth: Dp, dialogHeight: Dp): WindowPosition {
    // 获取鼠标所在的屏幕信息
    val mousePosition = MouseInfo.getPointerInfo().location
    val screenDevice = MouseInfo.getPointerInfo().device
    val devices = GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices
    // Density is the screen DPI over 160, floored at 1; 96 DPI gives 0.6, which becomes 1, and 192
    // DPI gives 1.2. It feeds the pixel sizes written to the log.
    val dpi = Toolkit.getDefaultToolkit().screenResolution.toFloat()
    val density = (dpi / Dp(160f).value).coerceAtLeast(1f)
    // 将 dialog 的宽度和高度从 dp 转换为 px
    val dialogWidthInPx = dialogWidth.value * density
    val dialogHeightInPx = dialogHeight.value * density

    // Screens are checked in GraphicsEnvironment order, and the first whose default bounds contain
    // the pointer decides the position.
    for (device in devices) {
        // Prints the display mode of every configuration of each device, for diagnostics only.
        device.configurations.forEach {
            println("虚拟设备:${it.device.displayMode}")
        }
        val defaultConfiguration = device.defaultConfiguration
        val bounds = defaultConfiguration.bounds
        // 查找鼠标所在的屏幕
        if (bounds.contains(mousePosition)) {
            println("屏幕位置：density ：$density,x:${bounds.x} y:${bounds.y} - width:${bounds.width} height:${bounds.height}，dialogWidth:$dialogWidthInPx dialogHeight:$dialogHeightInPx")
            // Centers horizontally and sits at one third of the height. Example: a 1920x1080
            // screen at origin with density 1 gives x = (1920 - 700) / 2 = 610 and y = (1080 -
            // 600) / 3 = 160.
            // Screen bounds are already in window units, so the dialog's dp size is used directly.
            val x = bounds.x + (bounds.width - dialogWidth.value) / 2
            val y = bounds.y + (bounds.height - dialogHeight.value) / 3
            println("计算后的位置：x:$x y:$y")
            return WindowPosition.Absolute(x = x.dp, y = y.dp)
        }
    }
    // Reached when no screen's bounds contain the pointer; the window is then centred by alignment
    // instead of absolute coordinates.
    return WindowPosition.Aligned(Alignment.Center)
}
