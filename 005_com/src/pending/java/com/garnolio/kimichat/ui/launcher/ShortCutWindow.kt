/*
 * Builds the desktop shortcut launcher window and places windows on the screen under the mouse
 * pointer. ShortCutWindow wraps a ScreenshotWindow, reports show and dismiss events, and turns
 * text-to-speech auto-play off while the window is open. It also starts or stops screenshot
 * selection whenever the state's current content type changes. A captured image goes from the
 * screenshot state into a remembered bitmap, and ScreenshotWindowContent then hands it to
 * MainViewModel after raising the window and providing density, selection colours and routing.
 * WindowContent draws the rounded card around LauncherScreen with two separate toast paths, and
 * getCurrentScreenPosition returns an absolute position on the screen under the pointer.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.LocalTextContextMenu
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.FrameWindowScope
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowScope
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.rememberNavController
import com.garnolio.kimichat.chat.tts.ChatTtsService
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.tracker.DesktopTracker
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.data.WindowType
import com.garnolio.kimichat.kimiDefault
import com.garnolio.kimichat.route.rememberKimiRouter
import com.garnolio.kimichat.setting.font.FontScaleManager
import com.garnolio.kimichat.shortcut.LocalScreenshotState
import com.garnolio.kimichat.shortcut.ScreenshotWindow
import com.garnolio.kimichat.shortcut.getCurrentScreenInfo
import com.garnolio.kimichat.shortcut.rememberScreenshotState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalKimiRouter
import com.garnolio.kimichat.ui.LocalNavHostController
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.Toast
import com.garnolio.kimichat.ui.components.ToastState
import com.garnolio.kimichat.ui.launcher.state.ContentType
import com.garnolio.kimichat.ui.noRippleClickable
import java.awt.GraphicsEnvironment
import java.awt.MouseInfo
import java.awt.Toolkit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Callers may pass their own ShortCutWindowState; otherwise one is remembered for this
 * composition, and closeCut serves both as the window's close request and as the launcher's close
 * action.
 */
@Composable
fun ShortCutWindow(
    shortCutWindowState: ShortCutWindowState = rememberShortCutWindowState(),
    closeCut: () -> Unit,
    showMainWindow: (ShowMainWindowRequest) -> Unit,
    forbidMainFocus: (Boolean) -> Unit
) {
    // Read once on first composition and never reassigned, so onDispose restores auto-play from
    // this snapshot: if it was on when the window opened, it is switched back on at dispose even
    // if it was changed while the window was open.
    var isAutoPlaying = remember {
        ChatTtsService.isAutoPlay().value
    }
    // Remembered so the dismiss duration is measured from the first composition, not from a
    // recomposition.
    val startTime = remember {
        System.currentTimeMillis()
    }
    LaunchedEffect(Unit) {
        DesktopTracker.trackShortCutShow()
    }
    // Keyed on Unit, so the setup runs once when the window enters composition and the cleanup
    // runs once when it leaves; the active window type is set to Launcher here and is not reset on
    // dispose.
    DisposableEffect(Unit) {
        KimiDataCenter.setActiveWindowType(WindowType.Launcher)
        if (isAutoPlaying) {
            ChatTtsService.setAutoPlay(false)
        }
        onDispose {
            // Reports every dismissal with dismissByUser false, whatever closed the window.
            DesktopTracker.traceShortCutDismiss(
                dismissByUser = false,
                duration = System.currentTimeMillis() - startTime,
            )
            if (isAutoPlaying) {
                ChatTtsService.setAutoPlay(true)
            }
        }
    }

    // Stays null until the screenshot state's onCaptured callback delivers an image.
    val screenshotImage = remember {
        mutableStateOf<ImageBitmap?>(null)
    }
    // Screen info is captured once, so moving the pointer to another screen later does not change
    // which screen the screenshot state uses.
    val screenInfo = remember {
        getCurrentScreenInfo()
    }
    val screenshotState = rememberScreenshotState(
        screenInfo = screenInfo,
        onCaptured = { screenshotImage.value = it },
    )

    // Descendants of the screenshot window read the same screenshot state through
    // LocalScreenshotState.
    CompositionLocalProvider(
        LocalScreenshotState provides screenshotState,
    ) {
        // The second positional argument becomes false while shortCutWindowState.inSelectFileState
        // is true.
        ScreenshotWindow(
            "Kimi",
            !shortCutWindowState.inSelectFileState,
            true,
            screenshotState = screenshotState,
            state = shortCutWindowState,
            onCloseRequest = closeCut,
            content = { focusRequester ->
                val currentContentType = shortCutWindowState.currentContentType
                LaunchedEffect(currentContentType) {
                    // The effect restarts on every content type change: switching to Screenshot
                    // starts selection, and any other type stops it.
                    if (shortCutWindowState.currentContentType == ContentType.Screenshot) {
                        screenshotState.startSelection.invoke()
                    } else {
                        screenshotState.stopSelection.invoke()
                    }
                }
                ScreenshotWindowContent(
                    scope = this,
                    focusRequester = focusRequester,
                    bitmap = screenshotImage.value,
                    state = shortCutWindowState,
                    closeCut = closeCut,
                    showMainWindow = showMainWindow,
                    forbidMainFocus = forbidMainFocus,
                )
            },
        )
    }
}

@Composable
private fun ScreenshotWindowContent(
    scope: FrameWindowScope,
    focusRequester: FocusRequester,
    bitmap: ImageBitmap?,
    state: ShortCutWindowState,
    closeCut: () -> Unit,
    showMainWindow: (ShowMainWindowRequest) -> Unit,
    forbidMainFocus: (Boolean) -> Unit,
) {
    // Runs once on first composition: brings the window to the front, asks for focus and pins it
    // on top, then on the Main dispatcher makes it focusable and reports forbidMainFocus(true) to
    // the caller.
    LaunchedEffect(Unit) {
        scope.window.toFront()
        scope.window.requestFocus()
        scope.window.alwaysOnTop = true
        withContext(Dispatchers.Main) {
            scope.window.focusableWindowState = true
            forbidMainFocus(true)
        }
    }
    // Only the raw pixel density is kept; the font scale is replaced below.
    val density = LocalDensity.current.density
    val navController = rememberNavController()
    val coroutineScope = rememberCoroutineScope()
    val kimiRouter = rememberKimiRouter(navController = navController, scope = coroutineScope)
    val textSelectColor = KimiComposeTheme.colors.textSelect
    val handleColor = KimiComposeTheme.colors.iconBrandNormal
    // The selection colours are rebuilt only when the theme's text-select colour changes.
    val textSelectionColors = remember(textSelectColor) {
        TextSelectionColors(
            handleColor = handleColor,
            backgroundColor = textSelectColor,
        )
    }

    // Keeps the pixel density but uses the font scale from FontScaleManager, for example density
    // 2.0 with scale 1.2 maps 1.dp to 2 px and 1.sp to 2.4 px.
    CompositionLocalProvider(
        LocalDensity provides Density(
            density,
            FontScaleManager.modifyFontConfig.config.scale
        ),
        LocalTextSelectionColors provides textSelectionColors,
        LocalKimiRouter provides kimiRouter,
        LocalNavHostController provides navController,
        LocalTextContextMenu provides kimiDefault,
    ) {
        // Created inside the provider, so the view model is obtained from the current
        // ViewModelStoreOwner, and MainViewModel() is called only when no instance exists there
        // yet.
        val viewModel: MainViewModel = viewModel { MainViewModel() }
        // Restarts for each new bitmap and ignores null, so every capture is pushed to the view
        // model once.
        LaunchedEffect(bitmap) {
            if (bitmap != null) {
                viewModel.setScreenshot(bitmap)
            }
        }
        WindowContent(
            scope = scope,
            viewModel = viewModel,
            focusRequester = focusRequester,
            shortCutWindowState = state,
            closeCut = closeCut,
            showMainWindow = showMainWindow
        )
    }
}

/**
 * Shared layout for the launcher card; the caller supplies the window scope, view model and focus
 * requester, so this composable creates neither.
 */
@Composable
fun WindowContent(
    scope: WindowScope,
    viewModel: MainViewModel,
    focusRequester: FocusRequester,
    shortCutWindowState: ShortCutWindowState,
    closeCut: () -> Unit,
    showMainWindow: (ShowMainWindowRequest) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    val toastState = remember { KimiMutableState(ToastState.hidden) }
    // The job is tied to this composition's scope and is cancelled on dispose. collect handles one
    // event at a time, so each visible toast stays for 1000 ms before it is hidden and the next
    // event is processed.
    DisposableEffect(coroutineScope) {
        val job = coroutineScope.launch {
            kimiEvent<ShowToastEvent>().filter { it.toastState.visible }.collect {
                toastState.value = it.toastState
                delay(1000)
                toastState.value = ToastState.hidden
            }
        }
        onDispose {
            job.cancel()
        }
    }
    // An empty string means no text toast; LauncherScreen fills it through toastWithText.
    var text = remember { KimiMutableState("") }
    // The empty tap detector consumes taps on the backdrop around the card, so they trigger
    // nothing.
    Box(modifier = Modifier.pointerInput(Unit) {
        detectTapGestures { }
    }, contentAlignment = Alignment.Center) {
        // The card is capped at 560 by 400 dp. The drop shadow comes before the clip in the
        // modifier chain, so it is drawn outside the rounded corners instead of being cut off.
        Box(
            modifier = Modifier
                .widthIn(max = 560.dp)
                .heightIn(max = 400.dp)
                .dropShadow(
                    shape = RoundedCornerShape(24.dp),
                    shadow = Shadow(
                        radius = 10.dp,
                        color = KimiComposeTheme.colors.shadow,
                        spread = 0.dp
                    )
                )
                .clip(RoundedCornerShape(24.dp))
                .border(
                    BorderStroke(1.dp, color = KimiComposeTheme.colors.separatorsS1),
                    shape = RoundedCornerShape(24.dp),
                )
                .background(
                    KimiComposeTheme.colors.bgSecondary,
                    shape = RoundedCornerShape(24.dp)
                )
                .noRippleClickable {
                    // for click not transport
                },
            contentAlignment = Alignment.Center
        ) {
            // setContentType writes currentContentType, which restarts the effect in
            // ShortCutWindow that starts or stops screenshot selection.
            LauncherScreen(
                scope = scope,
                state = shortCutWindowState,
                focusRequester = focusRequester,
                viewModel = viewModel,
                closeCut = closeCut,
                showMainWindow = showMainWindow,
                toastWithText = {
                    text.value = it
                },
                setContentType = {
                    shortCutWindowState.currentContentType = it
                },
            )
            // Visibility follows the text alone, so any non-empty string fades the label in.
            val shouldShowToast = text.value.isNotEmpty()
            AnimatedVisibility(
                visible = shouldShowToast,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 16.dp),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                KimiText(
                    text = text.value,
                    modifier = Modifier
                        .clip(RoundedCornerShape(16.dp))
                        .border(
                            1.dp,
                            KimiComposeTheme.colors.borderStroke,
                            RoundedCornerShape(16.dp)
                        )
                        .background(KimiComposeTheme.colors.fullSurface)
                        .padding(horizontal = 12.dp, vertical = 4.dp),
                    color = KimiComposeTheme.colors.textInvert,
                    fontSize = 12.sp,
                )
                // Restarts only when the text value changes: calling toastWithText("Copied") twice
                // within 2500 ms keeps the first timer, and the label clears 2500 ms after the
                // first call.
                LaunchedEffect(text.value) {
                    delay(2500)
                    text.value = ""
                }
                // Clears the text when this content leaves composition, so a stale message cannot
                // reappear later.
                DisposableEffect(Unit) {
                    onDispose {
                        text.value = ""
                    }
                }
            }
        }
        // Drawn after the card in the outer Box, so the event toast is layered above the card.
        Toast(toastState = toastState)
    }
}

@Composable
fun rememberShortCutWindowState() = remember {
    ShortCutWindowState()
}

/**
 * 获取当前鼠标所在屏幕并计算窗口位置（水平居中，垂直位于上三分之一处）
 *
 * @param dialogWidthDp 目标窗口宽度（Dp）
 * @param dialogHeightDp 目标窗口高度（Dp）
 * @return 适配目标屏幕的窗口位置（考虑多屏+DPI缩放）
 */
@Composable
fun getCurrentScreenPosition(
    dialogWidthDp: Dp,
    dialogHeightDp: Dp
): WindowPosition {
    val mouseLocation = MouseInfo.getPointerInfo().location
    val graphicsDevice = MouseInfo.getPointerInfo().device
    val graphicsDevices = GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices
    // Screen DPI divided by 160, floored at 1: 96 dpi gives 0.6, raised to 1.0, and 240 dpi gives
    // 1.5. The scaled sizes feed only the log line below.
    val dpi = Toolkit.getDefaultToolkit().screenResolution.toFloat()
    val density = (dpi / 160.0f).coerceAtLeast(1.0f)
    val dialogWidth = dialogWidthDp.value * density
    val dialogHeight = dialogHeightDp.value * density

    val originDensity = LocalDensity.current.density
    // The first screen device whose bounds contain the pointer decides the position; the display
    // modes of every configuration are printed along the way.
    for (device in graphicsDevices) {
        device.configurations.forEach {
            println("虚拟设备:${it.device.displayMode}")
        }
        val screenBounds = device.defaultConfiguration.bounds
        if (screenBounds.contains(mouseLocation)) {
            // These density-scaled coordinates are logged only and do not affect the returned
            // position.
            val targetScreenX = screenBounds.x + (screenBounds.width - dialogWidth) / 2
            val targetScreenY = screenBounds.y + (screenBounds.height - dialogHeight) / 3
            println(
                "屏幕位置：originDensity: $originDensity" +
                        ",density ：$density,x:${screenBounds.x} y:${screenBounds.y} - width:${screenBounds.width} height:${screenBounds.height}" +
                        "，dialogWidth:$dialogWidth dialogHeight:$dialogHeight,计算后的位置：x:${targetScreenX} y:${targetScreenY}"
            )
            // Screen bounds are already in window units, so the absolute position is computed from
            // the dialog's dp size directly, without any density conversion.
            val offsetX = screenBounds.x + (screenBounds.width - dialogWidthDp.value) / 2
            // Example: a screen at x 1920, y 0, 2560 by 1440, with a 560 by 400 dp window gives x
            // = 1920 + 2000 / 2 = 2920 and y = 0 + 1040 / 3 ≈ 346.7.
            val offsetY = screenBounds.y + (screenBounds.height - dialogHeightDp.value) / 3

            return WindowPosition.Absolute(offsetX.dp, offsetY.dp)
        }
    }
    // If no screen contains the pointer, the window is centred instead.
    return WindowPosition.Aligned(Alignment.Center)
}
