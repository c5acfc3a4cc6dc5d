/*
 * Builds the desktop application's composable content: one-time service setup, a main decorated
 * window, an optional shortcut window, a tray menu and the routing of navigation requests. State
 * flags remembered at the top of applicationContent, such as isDialogOpen, mainWindowVisible and
 * windowIsTop, are shared by the dock listener, shortcut window, tray callbacks and key handlers.
 * KimiDataCenter.mainWindowToBackground, combined with isDialogOpen, decides whether the main
 * window may take focus. Two shared flows link callbacks to the window:
 * windowFocusRequestSharedFlow brings it to the front, and eventFlow carries events to the chat
 * view model once the main page starts collecting. Router requests pass through
 * mainRouterEventHandler, which checks login before deep links reach the main page.
 */
package unnamed

import androidx.compose.foundation.ComposeFoundationFlags
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isMetaPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.rememberWindowState
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimichat.KimiApp
import com.garnolio.kimichat.KimiPopupTextMenuProvider
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.LoginResult
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.common.DesktopFileManager
import com.garnolio.kimichat.common.account.rememberIsLoginState
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.todo.Coder
import com.garnolio.kimichat.common.todo.sign
import com.garnolio.kimichat.common.utils.NetworkStatusMonitor
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.desktop.AppLifecycleManager
import com.garnolio.kimichat.jna.KimiAppThirdNativeLauncher
import com.garnolio.kimichat.route.KimiRouter
import com.garnolio.kimichat.route.isMainPage
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.navigationToMain
import com.garnolio.kimichat.route.safeNavigateWithLoginCheck
import com.garnolio.kimichat.setting.font.FontScaleManager
import com.garnolio.kimichat.theme.KimiTheme
import com.garnolio.kimichat.theme.isDarkTheme
import com.garnolio.kimichat.ui.LocalKimiRouter
import com.garnolio.kimichat.ui.LocalNavHostController
import com.garnolio.kimichat.ui.ask.askWindow
import com.garnolio.kimichat.ui.components.Pin
import com.garnolio.kimichat.ui.components.TitleBarView
import com.garnolio.kimichat.ui.components.Toast
import com.garnolio.kimichat.ui.components.ToastState
import com.garnolio.kimichat.ui.launcher.ShortCutKey
import com.garnolio.kimichat.ui.launcher.ShortCutWindow
import com.garnolio.kimichat.ui.launcher.rememberShortCutWindowState
import com.garnolio.kimichat.ui.restoreGlobalHotKey
import com.garnolio.kimichat.ui.theme.DesktopAppTheme
import com.garnolio.kimichat.ui.tray.KimiTray
import com.garnolio.kimichat.webview.JcefLaunchWidget
import com.sun.jna.Platform
import java.awt.Dimension
import java.awt.event.WindowAdapter
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ic_launcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.jewel.window.DecoratedWindow

internal object MainLambdas {

    /**
     * Dispatches one route from KimiRouter. A MainRoute always ends in viewModel.handleDeepLink,
     * preceded by a login request when needLogin is set. Any other route goes to
     * safeNavigateWithLoginCheck along with this scope and the route's from and needLogin values.
     */
    private fun CoroutineScope.mainRouterEventHandler(
        navController: NavHostController,
        viewModel: MainViewModel,
        navBase: MainPages.BaseRoute
    ) {
        // 已在主页面时直接交给主页面处理，否则先导航到主页面
        fun handleRoute(mainRoute: MainPages.MainRoute) {
            val lastRoute = navController.currentBackStackEntry
            // An empty back stack gives a null entry, which takes the else branch, so the main
            // page is opened before the link is handled.
            if (lastRoute != null && lastRoute.isMainPage()) {
                viewModel.handleDeepLink(mainRoute.uri)
            } else {
                // navigationToMain takes a tab, not a link: the main page is opened, then given the link.
                navController.navigationToMain()
                viewModel.handleDeepLink(mainRoute.uri)
            }
        }
        if (navBase is MainPages.MainRoute) {
            if (navBase.needLogin) {
                // Only LOGIN_SUCCESS continues; any other result drops the route without
                // navigating.
                requestLogin(from = navBase.from) { result ->
                    if (result == LoginResult.LOGIN_SUCCESS) {
                        handleRoute(navBase)
                    }
                }
            } else {
                handleRoute(navBase)
            }
        } else {
            navController.safeNavigateWithLoginCheck(navBase, this, navBase.from, navBase.needLogin)
        }
    }

    /**
     * The app@ label lets nested lambdas pass this ApplicationScope to KimiTray and call
     * exitApplication from deep inside the window content.
     */
    internal val applicationContent: @Composable ApplicationScope.() -> Unit = app@{
        // Not remembered, so it is read again on every recomposition, but the effect near the end
        // captures the value from the first composition, when it launches.
        val compositionStartTime = currentTimeMillis()

        val initFlag by remember {
            KimiMutableState(false)
        }
        val localDensity = LocalDensity.current
        // remember with no keys runs this block once for the lifetime of this content, so services
        // and global hotkeys are set up once rather than on each recomposition; the font scale
        // used is the one from the first composition.
        remember {
            // 初始化基础数据
            initAppServices(
                initFlag,
                localDensity.fontScale
            )
            // 初始化UI层级的服务，如全局快捷键
            restoreGlobalHotKey()
        }

        // 异步获取资源
        LaunchedEffect(Unit) {
            // LaunchedEffect(Unit) starts once after the first composition and is cancelled when
            // this content leaves.
            loadAsyncResources()
        }

        // 预创建一个webView
        JcefLaunchWidget()

        var showAskWindow by remember { KimiMutableState(false) }
        var isDialogOpen by remember { KimiMutableState(false) }
        var windowIsTop by remember { KimiMutableState(false) }
        val toastState = remember { KimiMutableState(ToastState.Hidden) }

        Coder.HOUZHENDONG sign "窗口大小记录到本地，windows 可以通过分辨率调整大小"
        // Initial size only: 1200x800 dp on Mac, 1000x600 dp elsewhere, centered on screen by the
        // window state below.
        val windowSize = remember {
            if (Platform.isMac()) {
                DpSize(1200.dp, 800.dp)
            } else {
                DpSize(1000.dp, 600.dp)
            }
        }
        val mainWindowState = rememberWindowState(
            position = WindowPosition.Aligned(Alignment.Center),
            size = windowSize
        )

        // 初始化快捷窗口状态
        val shortCutWindowState = rememberShortCutWindowState()
        val askWindowText by remember { KimiMutableState("") }

        // 请求主窗口获取焦点
        val windowFocusRequestSharedFlow = remember {
            // A shared flow with no replay or buffer: an emit with no collector is dropped, so
            // focus requests sent before the window's collector starts have no effect.
            MutableSharedFlow<Boolean>()
        }
        val darkTheme = isDarkTheme()
        var shortCutWindowActive by remember { KimiMutableState(false) }
        var mainWindowVisible by remember { KimiMutableState(true) }

        // 发往主页面的事件
        val eventFlow = remember {
            // Same flow setup as the focus flow: events emitted before the main page's collector
            // starts are lost, and once it runs, emit suspends until the event is delivered.
            MutableSharedFlow<Event>()
        }

        // The dock listener is registered once and onDispose removes nothing. The first two
        // callbacks log and, depending on isDialogOpen, move the main window into or out of the
        // background. The third makes the main window visible, restores it and clears the
        // background flag.
        DisposableEffect(Unit) {
            AppLifecycleManager.setupDockClickListener(
                {
                    mainScope.launch {
                        Log.d("pc_main") { "app activated" }
                    }
                    if (isDialogOpen) {
                        KimiDataCenter.mainWindowToBackground.tryEmit(true)
                    }
                },
                {
                    mainScope.launch {
                        Log.d("pc_main") { "app deactivated" }
                    }
                    if (!isDialogOpen) {
                        KimiDataCenter.mainWindowToBackground.tryEmit(false)
                    }
                },
                {
                    mainWindowVisible = true
                    mainWindowState.isMinimized = false
                    KimiDataCenter.mainWindowToBackground.tryEmit(false)
                }
            )
            onDispose { }
        }

        // The shortcut window exists only while isDialogOpen is true and the account is logged in;
        // closing the dialog removes it from composition.
        if (isDialogOpen && AccountManager.isLogin()) {
            KimiTheme(darkTheme) {
                ShortCutWindow(
                    shortCutWindowState,
                    {
                        // Close callback: clears the dialog and the pin, then returns the main
                        // window to the foreground.
                        isDialogOpen = false
                        windowIsTop = false
                        Log.d("pc_main") { "快捷窗口closeCut关闭" }
                        KimiDataCenter.mainWindowToBackground.tryEmit(false)
                    },
                    { request ->
                        mainWindowState.isMinimized = false
                        // Flags change at once so the shortcut window leaves composition and the
                        // main window shows. Inside the coroutine the order matters: clear the
                        // background flag, then send the session event, whose emit waits for
                        // delivery, and only then ask for focus.
                        isDialogOpen = false
                        mainWindowVisible = true
                        shortCutWindowState.reset()
                        mainScope.launch {
                            Log.d("pc_main") { "向主窗口调用：" + request.chatId }
                            KimiDataCenter.mainWindowToBackground.emit(false)
                            eventFlow.emit(ChatEvents.LoadHistorySession(Chat(request.chatId)))
                            windowFocusRequestSharedFlow.emit(true)
                        }
                    },
                    { shortCutWindowActive = it }
                )
            }
        }

        DesktopAppTheme(darkTheme) {
            val toBackground by KimiDataCenter.mainWindowToBackground.collectAsState()
            // Keyed on both inputs so the derived value is rebuilt when either changes. For
            // example, toBackground false with isDialogOpen true gives false, and the main window
            // becomes unfocusable while the shortcut dialog is open.
            val showMainWindow by remember(toBackground, isDialogOpen) {
                derivedStateOf { !toBackground && !isDialogOpen }
            }
            // A close request only hides the window. The application exits only through the tray's
            // exit callback or the exit lambda passed to KimiApp.
            DecoratedWindow(
                onCloseRequest = { mainWindowVisible = false },
                state = mainWindowState,
                visible = mainWindowVisible,
                title = "",
                icon = painterResource(Res.drawable.ic_launcher),
                focusable = showMainWindow && !shortCutWindowActive,
                alwaysOnTop = windowIsTop,
                onPreviewKeyEvent = {
                    // Cmd + W 最小化主窗口
                    if (it.isMetaPressed && it.key == Key.W && it.type == KeyEventType.KeyDown) {
                        // Cmd+W on key down minimizes the window and returns true to consume the
                        // event; any other event returns false and passes on to the content.
                        mainWindowState.isMinimized = true
                        true
                    } else {
                        false
                    }
                }
            ) {
                LaunchedEffect(Unit) {
                    Coder.HOUZHENDONG sign "pc 先关闭新的 context menu，后续需要适配"
                    // Sets a global flag once the window content is first composed, turning off
                    // the new context menu for the whole application.
                    ComposeFoundationFlags.isNewContextMenuEnabled = false
                }
                val scope = rememberCoroutineScope()
                // The first and third tray callbacks both show, restore and focus the main window;
                // the second restores it and opens the shortcut dialog.
                KimiTray(
                    this@app,
                    {
                        mainWindowVisible = true
                        mainWindowState.isMinimized = false
                        scope.launch { windowFocusRequestSharedFlow.emit(true) }
                    },
                    {
                        mainWindowState.isMinimized = false
                        isDialogOpen = true
                    },
                    {
                        mainWindowVisible = true
                        mainWindowState.isMinimized = false
                        scope.launch { windowFocusRequestSharedFlow.emit(true) }
                    },
                    { exitApplication() }
                )

                // 窗口监听
                DisposableEffect(Unit) {
                    val windowAdapterListener = object : WindowAdapter() {}
                    // Adding the listener here and removing it in onDispose ties its lifetime to
                    // this window content.
                    window.addWindowListener(windowAdapterListener)
                    onDispose {
                        window.removeWindowListener(windowAdapterListener)
                    }
                }

                LaunchedEffect(Unit) {
                    // windowHooks must run before the collect, because collect never returns and
                    // any code after it in this block would never run.
                    KimiAppThirdNativeLauncher.windowHooks()
                    // Only true values pass the filter; each one restores the window, raises it
                    // and requests focus.
                    windowFocusRequestSharedFlow.filter { it }.collect {
                        mainWindowState.isMinimized = false
                        window.toFront()
                        window.requestFocus()
                    }
                }

                val density = LocalDensity.current.density
                val navController = rememberNavController()
                val viewModel = viewModel { MainViewModel() }
                // Remembered without keys, so the router's lambda keeps the first navController
                // and viewModel; this holds because both of those are themselves kept across
                // recompositions.
                val kimiRouter = remember {
                    KimiRouter {
                        // Route handling runs in the window's composition scope and is cancelled
                        // when the window content leaves.
                        scope.mainRouterEventHandler(navController, viewModel, it)
                    }
                }
                KimiTheme(darkTheme) {
                    // Keeps the screen density but swaps in the configured font scale, so text
                    // size follows the app setting; density 2.0 with a configured scale of 1.2
                    // gives Density(2.0, 1.2).
                    CompositionLocalProvider(
                        LocalDensity provides Density(density, FontScaleManager.modifyFontConfig.config.scale),
                        LocalKimiRouter provides kimiRouter,
                        LocalNavHostController provides navController,
                    ) {
                        val chatViewModel = viewModel.chatViewModel
                        // A bound reference to take on the chat view model read at this
                        // composition; eventFlow's collector forwards every event through it.
                        val mainEvent = chatViewModel::take
                        viewModel.historyViewModel.collectAndroidModel()
                        if (showAskWindow) {
                            askWindow(darkTheme, askWindowText) {
                                showAskWindow = false
                            }
                        }
                        Column {
                            // The pin button flips windowIsTop, which drives the window's
                            // alwaysOnTop flag, and Pin draws the current state.
                            TitleBarView(this@DecoratedWindow, { windowIsTop = !windowIsTop }) {
                                Pin(windowIsTop)
                            }
                            Box(
                                modifier = Modifier
                                    .handlePasteEvents(viewModel)
                                    .handleDragAndDrop(viewModel)
                                    .handleFocusEvents()
                            ) {
                                // 设置窗口最小尺寸
                                window.minimumSize = Dimension(480, 600)
                                KimiPopupTextMenuProvider(contextMenu = { emptyList() }) {
                                    LaunchedEffect(Unit) {
                                        // onActivityCreate runs once before collecting; collect
                                        // then suspends for good, passing each event to the chat
                                        // view model in the order it was emitted.
                                        viewModel.onActivityCreate()
                                        eventFlow.collect { event ->
                                            mainEvent(event)
                                        }
                                    }
                                    KimiApp(
                                        navController,
                                        viewModel,
                                        { exitApplication() },
                                        AccountManager.rememberIsLoginState(),
                                        shortCutContent = {
                                            ShortCutKey(
                                                shortCutWindowState,
                                                {
                                                    // Toggles the dialog and emits the new value, so
                                                    // opening sends the main window to the background
                                                    // and closing brings it back.
                                                    isDialogOpen = !isDialogOpen
                                                    shortCutWindowState.changeToContent()
                                                    mainScope.launch {
                                                        KimiDataCenter.mainWindowToBackground.emit(isDialogOpen)
                                                        if (!isDialogOpen) {
                                                            KimiDataCenter.mainWindowToBackground.emit(false)
                                                        }
                                                    }
                                                },
                                                { mainWindowState.isMinimized = false },
                                                {
                                                    // 长按 Alt 打开快捷窗口并开始录音
                                                    if (!isDialogOpen) {
                                                        // Ignored while the dialog is already open;
                                                        // otherwise the dialog opens in long-press mode with
                                                        // recording on and the main window is sent to the
                                                        // background.
                                                        isDialogOpen = true
                                                        shortCutWindowState.changeToContent()
                                                        shortCutWindowState.isAltLongPressMode = true
                                                        shortCutWindowState.asrRecording = true
                                                        mainScope.launch {
                                                            KimiDataCenter.mainWindowToBackground.emit(true)
                                                        }
                                                    }
                                                },
                                                {
                                                    // 松开 Alt 结束录音，未按 Esc 时自动发送
                                                    if (shortCutWindowState.isAltLongPressMode) {
                                                        // Acts only in long-press mode. Recording stops; if
                                                        // Esc was not pressed, triggerAutoSend goes up by
                                                        // one, say 0 to 1, so each release counts as a new
                                                        // send even after earlier ones. Both flags are then
                                                        // reset so the next long press starts clean.
                                                        shortCutWindowState.asrRecording = false
                                                        if (!shortCutWindowState.isEscPressedDuringAltLongPress) {
                                                            shortCutWindowState.triggerAutoSend += 1
                                                        }
                                                        shortCutWindowState.isAltLongPressMode = false
                                                        shortCutWindowState.isEscPressedDuringAltLongPress = false
                                                    }
                                                }
                                            )
                                            handleAutoStartUp()
                                        }
                                    )
                                    Toast(toastState)
                                }

                                LaunchedEffect(Unit) {
                                    // Prints the milliseconds from the first composition to this
                                    // effect's start, then unpins the window each time a
                                    // file-select event arrives.
                                    println("初始化时间:" + (currentTimeMillis() - compositionStartTime))
                                    KimiEventBusCore.collect(DesktopFileManager.selectFileEvent) {
                                        windowIsTop = false
                                    }
                                }
                            }
                        }
                    }
                }

                LaunchedEffect(Unit) {
                    // 监听Toast
                    KimiEventBusCore.collect(KimiEventKeys.DESKTOP_TOAST_KEY) {
                        // Each message replaces the current toast state with a new one carrying
                        // the text and the value 3000.
                        toastState.value = ToastState(it, 3000)
                    }
                }
                // Windows only: the handler is given the scope, focus flow and window state, and
                // its callback makes the main window visible again.
                if (Platform.isWindows()) {
                    LaunchedEffect(Unit) {
                        handleWindowsReClick(scope, windowFocusRequestSharedFlow, mainWindowState) {
                            mainWindowVisible = true
                        }
                    }
                }
                // 监听网络状态
                NetworkStatusMonitor()
            }
        }
    }
}
