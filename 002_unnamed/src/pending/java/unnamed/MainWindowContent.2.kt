/*
 * Builds the main window's content: a tray entry, a title bar with a pin toggle, a container that
 * routes key events, file drops and press-slide gestures, and the page itself, plus an ask window
 * while its flag is set. All mutable state comes in through the constructor and is shared with the
 * caller, so writes made here are seen outside this class. Tray actions mark the window visible,
 * un-minimize it and emit true on the focus flow. Two effects collect that flow: one raises and
 * focuses the window, and the other, combined with visibility, switches placement back to
 * floating.
 */
package unnamed

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.draganddrop.dragAndDropTarget
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.DragAndDropTarget
import androidx.compose.ui.draganddrop.DragAndDropTransferAction
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.WindowPlacement
import androidx.compose.ui.window.WindowState
import androidx.lifecycle.viewmodel.compose.viewModel

import com.garnolio.kimichat.KimiPopupTextMenuProvider
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.common.executor.mainScope
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.KimiTray
import com.garnolio.kimichat.ui.TitleBarView
import com.garnolio.kimichat.ui.ask.askWindow
import com.garnolio.kimichat.ui.launcher.ShortCutWindowState

import java.awt.Dimension
import java.awt.event.WindowAdapter

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter

import org.jetbrains.jewel.window.DecoratedWindowScope

/**
 * Implements the composable window-content function type on DecoratedWindowScope, so an instance
 * can be passed where a window content lambda is expected.
 */
internal class MainWindowContent(
    private val application: ApplicationScope,
    private val darkTheme: Boolean,
    private val mainWindowState: WindowState,
    private val coroutineScope: CoroutineScope,
    private val mainWindowVisible: KimiMutableState<Boolean>,
    private val windowFocusRequestSharedFlow: MutableSharedFlow<Boolean>,
    private val isDialogOpen: KimiMutableState<Boolean>,
    private val askDialogOpen: KimiMutableState<Boolean>,
    private val askText: KimiMutableState<String>,
    private val windowIsTop: KimiMutableState<Boolean>,
    private val startTime: Long,
    private val eventFlow: Ref.ObjectRef<MutableSharedFlow<Event>>,
    private val toastString: KimiMutableState<ToastState>,
    private val shortCutWindowState: ShortCutWindowState,
) : @Composable (DecoratedWindowScope.() -> Unit) {
    @Composable
    override fun invoke(decoratedWindowScope: DecoratedWindowScope) {
        val isDark = isSystemInDarkTheme()
        // The lambdas are, in order: the tray icon, the tray action, a handler that un-minimizes
        // and opens the dialog flag, the restore action, and exit.
        KimiTray(
            application,
            {
                KimiTrayIcon(darkTheme = isDark)
            },
            {
                trayAction(
                    mainWindowState,
                    coroutineScope,
                    mainWindowVisible,
                    windowFocusRequestSharedFlow
                )
            },
            {
                mainWindowState.isMinimized = false
                isDialogOpen.value = true
            },
            {
                restoreAction(
                    mainWindowState,
                    coroutineScope,
                    mainWindowVisible,
                    windowFocusRequestSharedFlow
                )
            },
            remember(application) { { application.exitApplication() } })
        DisposableEffect(key1 = Unit) {
            val windowAdapterListener = object : WindowAdapter() {}
            decoratedWindowScope.window.addWindowListener(windowAdapterListener)
            onDispose {
                decoratedWindowScope.window.removeWindowListener(windowAdapterListener)
            }
        }
        // Brings the main window to the front whenever focus is requested
        LaunchedEffect(Unit) {
            windowFocusRequestSharedFlow.collect {
                if (it) {
                    mainWindowState.isMinimized = false
                    decoratedWindowScope.window.toFront()
                    decoratedWindowScope.window.requestFocus()
                }
            }
        }
        val mViewModel: MainViewModel = viewModel { MainViewModel() }
        val chatViewModel = mViewModel.chatViewModel
        // Keeps one bound reference while chatViewModel is unchanged, so the shortcut provider
        // gets a stable onKeyEvent across recompositions.
        val mainEvent = remember(chatViewModel) {
            chatViewModel::mainEvent
        }

        mViewModel.historyViewModel.collectAndroidModel()

        // The ask window stays in composition only while the flag is true; its close callback
        // clears the flag, which removes it on the next recomposition.
        if (askDialogOpen.value) {
            askWindow(darkTheme, askText.value) { askDialogOpen.value = false }
        }
        // The remembered lambda flips windowIsTop, and the indicator below redraws from the new
        // value.
        TitleBarView(decoratedWindowScope, remember(windowIsTop) {
            {
                windowIsTop.value = !windowIsTop.value
            }
        }) {
            WindowTopIndicator(isTop = windowIsTop.value)
        }
        // onPreviewKeyEvent gives the view model each key before any child sees it; returning true
        // consumes the event.
        Box(modifier = Modifier
            .onPreviewKeyEvent(mViewModel::mainEvent)
            .dragAndDropTarget(shouldStartDragAndDrop = { event ->
                event.action == DragAndDropTransferAction.Copy || event.action == DragAndDropTransferAction.Move
            }, target = object : DragAndDropTarget {
                override fun onDrop(event: DragAndDropEvent): Boolean {
                    return mViewModel.onDrop(event)
                }
            })
            .pointerInput(Unit) {
                detectPressSlideResizeWindowMainWindow()
            }, contentAlignment = Alignment.TopStart) {
            // Reassigned on every recomposition of this box; the window cannot be resized below
            // 480 by 600.
            decoratedWindowScope.window.minimumSize = Dimension(480, 600)
            KimiPopupTextMenuProvider {
                KeyShortcutsProvider(eventFlow = eventFlow, onKeyEvent = mainEvent) {
                    Page(
                        application,
                        viewModel = mViewModel,
                        startTime = startTime,
                        darkTheme = darkTheme,
                        toastState = toastString,
                        shortCutWindowState = shortCutWindowState,
                        isDialogOpen = isDialogOpen,
                        mainWindowState = mainWindowState,
                        windowIsTop = windowIsTop,
                    )
                }
            }
        }
        // This launch is in an effect, so it runs once per window composition and resets the toast
        // to a fresh ToastState when this content first composes.
        LaunchedEffect(Unit) {
            mainScope.launch {
                toastString.value = ToastState()
            }
        }
        LaunchedEffect(Unit) {
            coroutineScope.launch {
                // combine emits only after both sources have produced a value, then re-emits on
                // either change with the latest of each. For example, a tray click sets visible to
                // true and emits true, which gives (true, true), and placement becomes Floating.
                // Because the last focus value is kept, a later change of visibility from false
                // back to true also passes the filter.
                combine(windowFocusRequestSharedFlow, snapshotFlow { mainWindowVisible.value }) { windowFocused, visible ->
                    Pair(windowFocused, visible)
                }.filter { windowFocusedVisibility ->
                    windowFocusedVisibility.first && windowFocusedVisibility.second
                }.collect {
                    mainWindowState.placement = WindowPlacement.Floating
                }
            }
        }
    }

    /**
     * Order matters: visibility and the minimized flag are set synchronously before the focus
     * signal, so the collector that calls toFront acts on a window that is already shown.
     */
    private fun trayAction(
        mainWindowState: WindowState,
        coroutineScope: CoroutineScope,
        mainWindowVisible: KimiMutableState<Boolean>,
        sharedFlow: MutableSharedFlow<Boolean>
    ) {
        println("tray action")
        mainWindowVisible.value = true
        mainWindowState.isMinimized = false
        // 异步发送聚焦信号。
        coroutineScope.launch {
            // emit is a suspend call, so it is launched instead of being made from this
            // non-suspending tray callback.
            sharedFlow.emit(true)
        }
    }

    /**
     * Does the same steps as trayAction without the log line, and is used for the tray's restore
     * callback.
     */
    private fun restoreAction(
        mainWindowState: WindowState,
        coroutineScope: CoroutineScope,
        mainWindowVisible: KimiMutableState<Boolean>,
        sharedFlow: MutableSharedFlow<Boolean>
    ) {
        mainWindowVisible.value = true
        mainWindowState.isMinimized = false
        coroutineScope.launch {
            sharedFlow.emit(true)
        }
    }
}
