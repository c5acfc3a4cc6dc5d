/*
 * Composes a launcher window shown over a screen capture and computes where such a window should
 * open. ShortCutWindow pauses TTS auto-play and records how long the launcher stays open. It
 * builds the screenshot and arrow-marker states, exposes them through composition locals and
 * renders ScreenshotWindow. ScreenshotWindowContent raises the window, installs density, router
 * and navigation locals, creates a MainViewModel and passes each captured bitmap to
 * ScreenshotUploadEffect. WindowContent draws the card holding LauncherScreen, a tip pill and a
 * toast. LauncherScreen writes currentContentType into the shared ShortCutWindowState, and
 * ShortCutWindow's drag-capture effect is keyed on that value.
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
import com.garnolio.kimichat.kimiDefault
import com.garnolio.kimichat.chat.tts.ChatTtsService
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.tracker.DesktopTracker
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.data.WindowType
import com.garnolio.kimichat.route.rememberKimiRouter
import com.garnolio.kimichat.setting.font.FontScaleManager
import com.garnolio.kimichat.shortcut.ScreenshotWindow
import com.garnolio.kimichat.shortcut.currentScreenInfo
import com.garnolio.kimichat.shortcut.rememberScreenshotState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalKimiRouter
import com.garnolio.kimichat.ui.LocalNavHostController
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.ToastState
import com.garnolio.kimichat.ui.components.Toast
import com.garnolio.kimichat.ui.launcher.state.ArrowMarkerState
import com.garnolio.kimichat.shortcut.LocalScreenshotState
import com.garnolio.kimichat.ui.launcher.state.LocalArrowMarkerState
import java.awt.GraphicsEnvironment
import java.awt.MouseInfo
import java.awt.Toolkit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun ShortCutWindow(
    shortCutWindowState: ShortCutWindowState = rememberShortCutWindowState(),
    closeCut: () -> Unit,
    showMainWindow: (ShowMainWindowRequest) -> Unit,
    forbidMainFocus: (Boolean) -> Unit
) {
    // Read once at first composition, so onDispose turns auto-play back on only if it was on when
    // the launcher appeared.
    val autoPlay = remember {
        ChatTtsService.isAutoPlay.value
    }

    // Remembered so the leave event reports milliseconds since first composition, not since the
    // latest recomposition.
    val startTime = remember{ System.currentTimeMillis() }

    LaunchedEffect(Unit) {
        DesktopTracker.trackShortCutShow()
    }

    DisposableEffect(Unit) {
        // Set on entry, before auto-play is paused; the dispose branch below only tracks the leave
        // and restores auto-play.
        KimiDataCenter.activeWindowType = WindowType.Launcher
        // TTS auto play is paused while the launcher is shown
        if(autoPlay){
            ChatTtsService.setAutoPlay(false)
        }
        onDispose {
            DesktopTracker.trackShortCutLeave(System.currentTimeMillis() - startTime)
            if (autoPlay) {
                ChatTtsService.setAutoPlay(true)
            }
        }
    }
    // Starts null and is filled by the screenshot callback; each new value rekeys the
    // LaunchedEffect(bitmap) in ScreenshotWindowContent.
    val bitmapState = remember { mutableStateOf<ImageBitmap?>(null) }
    // Captured once, so the screenshot state stays bound to the screen info present when the
    // launcher opened.
    val screenSnapShot = remember {
        currentScreenInfo
    }
    val screenshotState = rememberScreenshotState(screenSnapShot) {
        bitmapState.value = it
    }
    val arrowState = remember {
        ArrowMarkerState()
    }
    // Resets the arrow markers when the launcher leaves composition.
    DisposableEffect(Unit){
        onDispose {
            arrowState.reset()
        }
    }

    // Descendants, including ScreenshotWindow's content, read these two states through the locals
    // instead of through parameters.
    CompositionLocalProvider(
        LocalScreenshotState provides screenshotState,
        LocalArrowMarkerState provides arrowState
    ) {
        ScreenshotWindow(
            title = "Kimi",
            state = screenshotState,
            shortCutWindowState = shortCutWindowState,
            onCancel = closeCut
        ) { requester ->
            LaunchedEffect(shortCutWindowState.currentContentType) {
                // Runs inside a LaunchedEffect keyed on currentContentType, so each change of
                // content type cancels the running capture effect and starts a new one.
                ShortCutDragCaptureEffect(shortCutWindowState, screenshotState)()
            }

            // Passes the window scope received by the content lambda, so ScreenshotWindowContent
            // can reach the AWT window.
            ScreenshotWindowContent(
                this,
                requester,
                bitmapState.value,
                shortCutWindowState,
                closeCut,
                showMainWindow,
                forbidMainFocus
            )
        }
    }
}

/**
 * Private content of the screenshot window. It sets up the window once, replaces composition
 * locals for the subtree and then delegates the layout to WindowContent.
 */
@Composable
private fun ScreenshotWindowContent(
    scope: FrameWindowScope,
    requester: FocusRequester,
    bitmap: ImageBitmap?,
    state: ShortCutWindowState,
    closeCut: () -> Unit,
    showMainWindow: (ShowMainWindowRequest) -> Unit,
    forbidMainFocus: (Boolean) -> Unit
) = with(scope){
    // Runs once. It brings the window to front, requests focus and pins it on top, then runs the
    // main-focus effect on Dispatchers.Main.
    LaunchedEffect(Unit){
        window.toFront()
        window.requestFocus()
        window.isAlwaysOnTop = true
        withContext(Dispatchers.Main){
            ScreenshotForbidMainFocusEffect(forbidMainFocus, scope)()
        }
    }

    val originDensity = LocalDensity.current.density
    // keep the screen density but apply the user's font scale
    val density = Density(
        originDensity,
        FontScaleManager.modifyFontConfig.config.scale
    )
    // The nav controller and router are created here, so the launcher navigates independently of
    // any other window's router.
    val navHost = rememberNavController()
    val coroutineScope = rememberCoroutineScope()
    val router = rememberKimiRouter(navHost, coroutineScope)

    val textSelectColor = KimiComposeTheme.colors.textSelect
    val brandNormalColor = KimiComposeTheme.colors.iconBrandNormal
    // Keyed only on textSelectColor; a change to brandNormalColor alone keeps the previously
    // remembered colors.
    val textSelectColors = remember(textSelectColor) {
        TextSelectionColors(
            handleColor = brandNormalColor,
            backgroundColor = textSelectColor
        )
    }

    CompositionLocalProvider(
        LocalDensity provides density,
        LocalTextSelectionColors provides textSelectColors,
        LocalKimiRouter provides router,
        LocalNavHostController provides navHost,
        LocalTextContextMenu provides kimiDefault
    ) {
        // Created inside the provider block; the factory runs only when the current
        // ViewModelStoreOwner has no MainViewModel yet.
        val model = viewModel {
            MainViewModel()
        }
        // Starts with null and restarts on every new bitmap, cancelling the previous run first.
        LaunchedEffect(bitmap) {
            ScreenshotUploadEffect(bitmap, model)()
        }

        // Receives showMainWindow, but not forbidMainFocus, which is used only by the effect
        // above.
        scope.WindowContent(
            model,
            requester,
            state,
            closeCut,
            showMainWindow
        )
    }
}

/**
 * Lays out a full-window box with a centered card of at most 600x420 dp. LauncherScreen and an
 * optional tip pill are bottom-aligned inside the card, and a toast sits above it. Tip text and
 * content type flow out of LauncherScreen through its two callbacks.
 */
@Composable
fun WindowScope.WindowContent(
    viewModel: MainViewModel,
    focusRequester: FocusRequester,
    shortCutWindowState: ShortCutWindowState,
    closeCut: () -> Unit,
    showMainWindow: (ShowMainWindowRequest) -> Unit
) {
    // Tied to this composable, so the toast job started below also ends when WindowContent leaves
    // composition.
    val lifecycleScope = rememberCoroutineScope()
    val toastState = remember {
        KimiMutableState(ToastState.Hidden)
    }
    // The job is also cancelled explicitly on dispose.
    DisposableEffect(Unit) {
        val job = lifecycleScope.launch {
            WindowToastJob(toastState)()
        }

        onDispose {
            job.cancel()
        }
    }

    // Holds the tip text; an empty string means no tip is shown.
    val contentState = remember { KimiMutableState("") }

    Box(
        modifier = Modifier.pointerInput(Unit) {
            // Taps on the backdrop outside the card reach this empty handler and trigger nothing.
            detectTapGestures { }
        }
        ,
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .widthIn(max = 600.dp)
                .heightIn(max = 420.dp)
                .dropShadow(
                    RoundedCornerShape(24.dp),
                    Shadow(
                        10.dp,
                        KimiComposeTheme.colors.shadow,
                        0.dp
                    )
                )
                .clip(RoundedCornerShape(24.dp))
                .border(
                    BorderStroke(
                        1.dp,
                        KimiComposeTheme.colors.separatorsS1
                    ),
                    RoundedCornerShape(24.dp)
                )
                .background(
                    KimiComposeTheme.colors.bgSecondary,
                    shape = RoundedCornerShape(24.dp)
                )
                // consumes clicks on the card so they don't reach the backdrop
                .noRippleClickable { },
            contentAlignment = Alignment.Center,
        ) {
            // Shared by LauncherScreen and the tip pill, so both sit at the card's bottom center;
            // the pill adds 16 dp of bottom padding.
            val contentModifier = Modifier.align(Alignment.BottomCenter)
            LauncherScreen(
                contentModifier,
                shortCutWindowState,
                focusRequester,
                viewModel,
                closeCut,
                showMainWindow,
                {
                    // LauncherScreen reports tip text here; any non-empty value fades the pill in.
                    contentState.value = it
                }
            ) {
                // Writing to the shared state rekeys the drag-capture LaunchedEffect in
                // ShortCutWindow.
                shortCutWindowState.currentContentType = it
            }

            val hasContent = contentState.value.isNotEmpty()
            AnimatedVisibility(
                visible = hasContent,
                modifier = contentModifier.padding(bottom = 16.dp),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                val content = contentState.value
                KimiText(
                    content,
                    modifier = Modifier
                        .clip(RoundedCornerShape(16.dp))
                        .border(
                            1.dp,
                            KimiComposeTheme.colors.borderStroke, RoundedCornerShape(16.dp)
                        )
                        .background(
                            color = KimiComposeTheme.colors.fullSurface
                        )
                        .padding(horizontal = 12.dp, vertical = 4.dp),
                    color = KimiComposeTheme.colors.textInvert,
                    fontSize = 12.sp,
                )
                // Keyed on the text, so every new tip restarts WindowTipClearer with a full run.
                LaunchedEffect(contentState.value){
                    WindowTipClearer(contentState)()
                }
                // Clears the tip when the pill leaves composition, so a stale text is not shown
                // again later.
                DisposableEffect(Unit){
                    onDispose {
                        contentState.value = ""
                    }
                }
            }
        }
        // Declared after the card inside the outer Box, so it draws on top of the card.
        Toast(toastState)
    }
}

/**
 * Remembered once per call site; ShortCutWindow uses it as its default, and the launcher and
 * drag-capture effect share that instance.
 */
@Composable
fun rememberShortCutWindowState(
): ShortCutWindowState {
    return remember {
        ShortCutWindowState()
    }
}

/**
 * Returns a position on the monitor under the mouse pointer, centered horizontally and one third
 * of the free height from the top. If no monitor contains the pointer, it returns a centered
 * alignment.
 */
@Composable
fun getCurrentScreenPosition(dialogWidthDp: Dp, dialogHeightDp: Dp): WindowPosition{
    val mouseLocation = MouseInfo.getPointerInfo().location
    MouseInfo.getPointerInfo().device

    //获取所有屏幕设备
    val screenDevices = GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices

    val screenResolution = Toolkit.getDefaultToolkit().screenResolution
    // Screen DPI divided by 160, at least 1: 144 dpi gives 0.9, raised to 1, and 240 dpi gives
    // 1.5.
    val density = (screenResolution / 160f).coerceAtLeast(1f)
    // 将 dp 转换为像素
    val dialogWidthPx = (dialogWidthDp * density).value
    val dialogHeightPx = (dialogHeightDp * density).value

    val originDensity = LocalDensity.current.density
    //遍历screenDevices，获取鼠标所在屏幕及其位置
    for (screenDevice in screenDevices) {
        // 获取屏幕配置信息
        val configurations = screenDevice.configurations

        // Prints the display mode of each configuration on every call.
        configurations.forEach {
            println("虚拟设备:${it.device.displayMode}")
        }

        // Bounds of the default configuration, given in virtual-desktop coordinates, so a second
        // monitor may start at a non-zero x.
        val mainMonitor = screenDevice.defaultConfiguration
        val monitorBounds = mainMonitor.bounds

        if (monitorBounds.contains(mouseLocation)) {//如果当前屏幕包含鼠标位置
            // 弹窗中间位置计算
            // Monitor bounds are already in window units, so the dialog's dp size is used directly.
            val x = (monitorBounds.x + (monitorBounds.width - dialogWidthDp.value) / 2)
            // A 2560x1440 monitor at x 1920 with a 600x420 dialog gives x = 1920 + 980 = 2900 and
            // y = 340.
            val y = (monitorBounds.y + (monitorBounds.height - dialogHeightDp.value) / 3)

            println("屏幕位置：originDensity: $originDensity,density ：$density,x:${monitorBounds.x} y:${monitorBounds.y} - width:${monitorBounds.width} height:${monitorBounds.height}，dialogWidth:$dialogWidthPx dialogHeight:$dialogHeightPx,计算后的位置：x:$x y:$y")
            // A 1920x1080 monitor at the origin and a 600x420 dialog give Absolute(660.dp, 220.dp).
            return WindowPosition.Absolute(x.dp, y.dp)
        }
    }
    // Reached when no monitor's bounds contain the pointer location.
    return WindowPosition.Aligned(Alignment.Center)
}
