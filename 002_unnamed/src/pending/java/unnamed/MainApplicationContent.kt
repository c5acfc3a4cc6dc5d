/*
 * Sets up a desktop application's services once, then composes its main window and, when a
 * launcher is shown for a logged-in user, a second window content. The first composition runs a
 * one-time remember block that initializes service singletons, registers a login hook and sets
 * rendering system properties, after which a LaunchedEffect starts further work. Window state, UI
 * flags and two event flows are remembered here and passed to both MainWindowContent and
 * AppMainWindow, so both read the same instances. Dock listeners registered once change the main
 * window's visibility and emit foreground or background signals through KimiDataCenter.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.WindowPosition
import androidx.compose.ui.window.WindowState
import androidx.compose.ui.window.rememberWindowState
import org.jetbrains.compose.resources.stringResource

import com.garnolio.kimichat.AppServiceImpl
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.initKimiKV
import com.garnolio.kimichat.chat.welcome.WelcomeServiceManager
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.DesktopServiceImpl
import com.garnolio.kimichat.common.cacheDirectory
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.account.runOnLogin
import com.garnolio.kimichat.common.account.UserChatStuffManager
import com.garnolio.kimichat.common.executor.mainScope
import com.garnolio.kimichat.common.i18n.PCI18NManager
import com.garnolio.kimichat.common.image.KimiCommonImage
import com.garnolio.kimichat.common.service.ServiceManager
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.font.FontScaleManager
import com.garnolio.kimichat.theme.isDarkTheme
import com.garnolio.kimichat.theme.KimiTheme
import com.garnolio.kimichat.ui.restoreGlobalHotKey
import com.garnolio.kimichat.ui.launcher.rememberShortCutWindowState
import com.sun.jna.Platform

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.welcome_text

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow

import org.jetbrains.jewel.foundation.theme.JewelTheme
import org.jetbrains.jewel.intui.standalone.theme.IntUiTheme
import org.jetbrains.jewel.intui.standalone.theme.createDefaultTextStyle
import org.jetbrains.jewel.intui.standalone.theme.createEditorTextStyle
import org.jetbrains.jewel.intui.standalone.theme.darkThemeDefinition
import org.jetbrains.jewel.intui.standalone.theme.lightThemeDefinition
import org.jetbrains.jewel.intui.standalone.theme.default
import org.jetbrains.jewel.intui.window.styling.dark
import org.jetbrains.jewel.intui.window.styling.light
import org.jetbrains.jewel.intui.window.styling.lightWithLightHeader
import org.jetbrains.jewel.intui.window.decoratedWindow
import org.jetbrains.jewel.ui.ComponentStyling
import org.jetbrains.jewel.window.styling.DecoratedWindowStyle
import org.jetbrains.jewel.window.styling.TitleBarStyle

internal object MainApplicationContent {
    @Composable
    fun invoke(scope: ApplicationScope) {
        // Not remembered, so it is read again on every recomposition of invoke and passed to
        // AppMainWindow as t.
        val t = currentTimeMillis()
        val isTestLicense by remember { KimiMutableState(false) }

        // Resolved here because remember's calculation lambda cannot make composable calls, so the
        // string must be read before the init block uses it; density below is read outside the
        // block for the same reason.
        val welcomeText = stringResource(Res.string.welcome_text)

        val coroutineScope: CoroutineScope = rememberCoroutineScope()

        val density = LocalDensity.current
        // Runs only on the first composition of this call site, and recomposition does not rerun
        // it. The steps run in order: ServiceManager.init comes before setDesktopService, and
        // data-center, image and manager setup follow the service wiring.
        remember {
            initKimiKV()
            ServiceManager.init(AppServiceImpl())
            ServiceManager.setDesktopService(DesktopServiceImpl())
            // isTestLicense is read through its delegate at this point, so AppEnv receives the
            // value held when the block first runs, which is false as initialized above.
            AppEnv.init(isTestLicense, 25, "2.0.3")
            KimiDataCenter.initGlobalWelcomeText(welcomeText)
            KimiCommonImage.init("$cacheDirectory/image_cache/")
            WelcomeServiceManager.init()
            UserChatStuffManager.init()
            PCI18NManager.init()
            // Stores the density's font scale at startup as the original scale.
            FontScaleManager.updateOriginFontScale(density.fontScale)
            // The callback refreshes basic data on mainScope, not on the composition's
            // coroutineScope.
            runOnLogin {
                mainScope.launch {
                    KimiDataCenter.updateBasicData()
                }
            }

            System.setProperty("apple.awt.enableTemplateImages", "true")
            //windows 设置为 opengl
            if (Platform.isWindows()) {
                // Only Windows forces the Skiko render API to OpenGL; other platforms keep the
                // default.
                System.setProperty("skiko.renderApi", "OPENGL")
            }

            System.setProperty("org.jetbrains.skia.lcdText", "true")
            restoreGlobalHotKey()
        }

        // Keyed on Unit, so mainLaunchedEffect starts once rather than on each recomposition.
        LaunchedEffect(Unit) {
            coroutineScope.mainLaunchedEffect()
        }

        var showLauncherSuccess by remember { KimiMutableState(false) }
        var showLauncher by remember { KimiMutableState(false) }
        var startInner by remember { KimiMutableState(false) }

        var showToast by remember { KimiMutableState(ToastState.hidden) }

        // Mac windows open at 1200 by 800 dp and all others at 1000 by 600 dp. The size is
        // remembered, so the choice is made once and the window is centered with it below.
        val windowSize = remember {
            if (Platform.isMac()) {
                DpSize(1200.dp, 800.dp)
            } else {
                DpSize(1000.dp, 600.dp)
            }
        }

        val mainState: WindowState =
            rememberWindowState(position = WindowPosition(Alignment.Center), size = windowSize)

        val shortCutWindow = rememberShortCutWindowState()//快捷启动窗口

        var inputText by remember { KimiMutableState("") }//快捷启动窗口文本

        // Remembered so MainWindowContent and AppMainWindow receive the same flow instance across
        // recompositions, letting one side emit and the other collect; refreshTopEvent below is
        // kept the same way.
        val shortRefreshEvent = remember { MutableSharedFlow<Any>() }
        val isDarkTheme = isDarkTheme()
        var loginLoading by remember { KimiMutableState(false) }
        var showMainWindow by remember { KimiMutableState(true) }//主窗口显示

        var refreshTopEvent = remember { MutableSharedFlow<Any>() }

        // The listeners are registered once, keyed on Unit, and the disposal step is empty.
        DisposableEffect(Unit) {

            //添加mac栏点击事件监听
            setupDockClickListener(onCloseListener = {
                mainScope.launch {
                    // On close, dockClickShow runs on mainScope. The showLauncher check below
                    // reads the state when the callback fires, not when it was registered, because
                    // the delegated variable's getter runs each time. When a launcher is shown,
                    // true is emitted to send the main window to the background.
                    dockClickShow()
                }
                //需要隐藏
                if (showLauncher) {
                    //关闭主窗口
                    KimiDataCenter.mainWindowToBackground.tryEmit(true)

                }
            }, onOpenLauncherListener = {
                mainScope.launch {
                    // This callback mirrors the close one: dockClickHide runs on mainScope, and
                    // false is emitted only when no launcher is shown.
                    dockClickHide()
                }
                if (!showLauncher) {
                    // The dock-open callback that follows sets showMainWindow, clears minimization
                    // on mainState and also emits false.
                    KimiDataCenter.mainWindowToBackground.tryEmit(false)

                }
            }, onOpenDockClickListener = {
                showMainWindow = true
                //展示主窗口
                mainState.isMinimized = false
                KimiDataCenter.mainWindowToBackground.tryEmit(false)
                println("showWindow 被DockClickListener 调用")
            })

            onDispose { }
        }

        // Composed only while the launcher flag is set and AccountManager reports a login. It is
        // wrapped in KimiTheme, not in the IntUiTheme that wraps AppMainWindow below.
        if (showLauncher && AccountManager.isLogin()) {
            KimiTheme(isDarkTheme) {
                MainWindowContent(
                    shortCutWindow,
                    showLauncher,
                    startInner,
                    mainState,
                    showMainWindow,
                    refreshTopEvent,
                    shortRefreshEvent,
                    loginLoading
                )
            }

        }

        // Both definitions take the same default and editor text styles. Only the palette depends
        // on isDarkTheme, which is read again on each recomposition.
        val themeDefinition = if (isDarkTheme) {
            JewelTheme.Companion.darkThemeDefinition(
                textStyle = JewelTheme.Companion.createDefaultTextStyle(),
                editorTextStyle = JewelTheme.Companion.createEditorTextStyle()
            )
        } else {
            JewelTheme.Companion.lightThemeDefinition(
                textStyle = JewelTheme.Companion.createDefaultTextStyle(),
                editorTextStyle = JewelTheme.Companion.createEditorTextStyle()
            )
        }
        val themeDefinition2 = themeDefinition
        val styling = ComponentStyling.default()
        var decoratedWindowStyle: DecoratedWindowStyle
        if (isDarkTheme) {
            decoratedWindowStyle = DecoratedWindowStyle.Companion.dark()
        } else {
            decoratedWindowStyle = DecoratedWindowStyle.Companion.light()
        }
        var titleBarStyle: TitleBarStyle
        if (isDarkTheme) {
            titleBarStyle = TitleBarStyle.dark()
        } else {
            // In light mode the title bar uses the light-header variant, while dark mode uses the
            // plain dark style.
            titleBarStyle = TitleBarStyle.lightWithLightHeader()
        }
        // The decorated-window and title-bar styles chosen above are merged into the default
        // component styling, so AppMainWindow and its window chrome follow one theme.
        IntUiTheme(
            themeDefinition2,
            styling = styling.decoratedWindow(decoratedWindowStyle, titleBarStyle)
        ) {
            // Flags delegated with by are passed as their current values. A state change
            // recomposes invoke and passes the new values down, while the flows and window states
            // are passed as the same remembered objects.
            AppMainWindow(
                mainState,
                showLauncher,
                loginLoading,
                showMainWindow,
                startInner,
                scope,
                isDarkTheme,
                coroutineScope,
                shortRefreshEvent,
                showLauncherSuccess,
                inputText,
                t,
                refreshTopEvent,
                showToast,
                shortCutWindow
            )
        }


    }
}
