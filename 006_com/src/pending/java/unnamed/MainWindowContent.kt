/*
 * Composes the main decorated desktop window from state owned by the caller and passes that state
 * on to MainWindowBody as its content. Whether the window may take focus depends on the background
 * flag from KimiDataCenter, the dialog flag and forbidMainFocus. Closing the window only hides it
 * by clearing mainWindowVisible. Key events are previewed by MainWindowCallback before they reach
 * the content.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.WindowState

import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.ui.launcher.ShortCutWindowState

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.ic_launcher

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.jewel.window.DecoratedWindow

/**
 * The class is itself a composable lambda. Its own code writes only mainWindowVisible; every other
 * state is read here or handed on unchanged.
 */
class MainWindowContent(
    private val mainWindowState: WindowState,
    private val isDialogOpen: MutableState<Boolean>,
    private val forbidMainFocus: MutableState<Boolean>,
    private val mainWindowVisible: MutableState<Boolean>,
    private val windowIsTop: MutableState<Boolean>,
    private val thisApplication: ApplicationScope,
    private val darkTheme: Boolean,
    private val scope: CoroutineScope,
    private val windowFocusRequestSharedFlow: MutableSharedFlow<Boolean>,
    private val eventFlow: Ref.ObjectRef<MutableSharedFlow<Event>>,
    private val askDialogOpen: MutableState<Boolean>,
    private val askText: MutableState<String>,
    private val isDebug: MutableState<Boolean>,
    private val startTime: Long,
    private val toastString: MutableState<ToastState>,
    private val shortCutWindowState: ShortCutWindowState,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Collecting the flag as Compose state makes a change to it recompose this window and
        // recompute focusability.
        val mainWindowToBackground = KimiDataCenter.mainWindowToBackground.collectAsState()
        // The main window may take focus only while it is not sent to background and no dialog is open
        val mainFocusable = remember(mainWindowToBackground.value, isDialogOpen.value) {
            // remember is keyed on both values, so when either one changes, this block runs again,
            // logs again and builds a new derivedStateOf.
            System.out.println("main f ：" + mainWindowToBackground.value)
            derivedStateOf {
                if (mainWindowToBackground.value) {
                    false
                } else {
                    !isDialogOpen.value
                }
            }
        }
        // focusable is true only when all three conditions hold. For example, not backgrounded, no
        // dialog open and forbidMainFocus false gives true; flipping any one of them gives false.
        // alwaysOnTop follows windowIsTop, and visibility follows mainWindowVisible.
        DecoratedWindow(
            title = "",
            icon = painterResource(Res.drawable.ic_launcher),
            onCloseRequest = {
                System.out.println("onCloseRequest")
                mainWindowVisible.value = false
            },
            state = mainWindowState,
            visible = mainWindowVisible.value,
            focusable = mainFocusable.value && !forbidMainFocus.value,
            alwaysOnTop = windowIsTop.value,
            onPreviewKeyEvent = MainWindowCallback(mainWindowState),
            content = MainWindowBody(
                thisApplication,
                darkTheme,
                mainWindowState,
                scope,
                mainWindowVisible,
                windowFocusRequestSharedFlow,
                isDialogOpen,
                eventFlow,
                askDialogOpen,
                askText,
                windowIsTop,
                isDebug,
                startTime,
                toastString,
                shortCutWindowState
            )
        )
    }
}
