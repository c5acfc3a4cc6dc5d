/*
 * Renders the main application window as a composable callable object. Each call reads the
 * background flag from KimiDataCenter and the constructor's dialog, focus, visibility and
 * always-on-top states, and turns them into window attributes. The states and flows are passed on
 * unchanged to MainWindowContent, which draws the window body. Closing the window only clears
 * mainWindowVisible.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.WindowState
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.launcher.ShortCutWindowState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ic_launcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlin.jvm.internal.Ref
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.jewel.window.DecoratedWindow

class MainWindowLambda(
    private val mainWindowState: WindowState,
    private val isDialogOpen: KimiMutableState<Boolean>,
    private val forbidMainFocus: KimiMutableState<Boolean>,
    private val mainWindowVisible: KimiMutableState<Boolean>,
    private val windowIsTop: KimiMutableState<Boolean>,
    private val appScope: ApplicationScope,
    private val darkTheme: Boolean,
    private val scope: CoroutineScope,
    private val windowFocusRequestSharedFlow: MutableSharedFlow<Boolean>,
    private val askDialogOpen: KimiMutableState<Boolean>,
    private val askText: KimiMutableState<String>,
    private val startTime: Long,
    private val eventFlow: Ref.ObjectRef<MutableSharedFlow<Event>>,
    private val toastString: KimiMutableState<ToastState>,
    private val shortCutWindowState: ShortCutWindowState
) {
    @Composable
    operator fun invoke() {
        // Collecting the flow as state makes this composable recompose whenever the background
        // flag changes.
        val state = KimiDataCenter.mainWindowToBackground.collectAsState()
        val toBackground = state.value
        val dialogOpen = isDialogOpen.value
        // The main window may take focus only while it is not sent to background and no dialog is open
        val canFocus = androidx.compose.runtime.remember(toBackground, dialogOpen) {
            println("main f ：${state.value}")
            derivedStateOf {
                if (state.value) {
                    false
                } else {
                    !isDialogOpen.value
                }
            }
        }
        // The forbid flag overrides the derived value: canFocus true with forbidMainFocus true
        // still gives false.
        val focusable = canFocus.value && !forbidMainFocus.value
        val state3 = mainWindowVisible.value
        val state4 = windowIsTop.value
        val painter = painterResource(Res.drawable.ic_launcher)
        // Remembered without keys, so the same close callback instance is kept across
        // recompositions; it hides the window rather than exiting the application scope.
        val onCloseRequest = androidx.compose.runtime.remember {
            {
                println("onCloseRequest")
                mainWindowVisible.value = false
            }
        }
        // The key handler and the content object are both created again on every recomposition.
        val mainWindowKeyHandler = MainWindowKeyHandler(mainWindowState)
        val mainWindowContent = MainWindowContent(
            application = appScope,
            darkTheme = darkTheme,
            mainWindowState = mainWindowState,
            coroutineScope = scope,
            mainWindowVisible = mainWindowVisible,
            windowFocusRequestSharedFlow = windowFocusRequestSharedFlow,
            isDialogOpen = isDialogOpen,
            askDialogOpen = askDialogOpen,
            askText = askText,
            windowIsTop = windowIsTop,
            startTime = startTime,
            eventFlow = eventFlow,
            toastString = toastString,
            shortCutWindowState = shortCutWindowState
        )
        // Visibility and always-on-top are read from the constructor's states, so changing those
        // states recomposes this window with the new values.
        DecoratedWindow(
            onCloseRequest,
            mainWindowState,
            state3,
            "",
            painter,
            focusable = focusable,
            alwaysOnTop = state4,
            onPreviewKeyEvent = mainWindowKeyHandler,
            content = mainWindowContent
        )
    }
}
