/*
 * Wires the quick-ask window to the main window through shared state delegates and flows. Closing
 * clears the dialog and on-top flags and hides the background prompt. The show callback
 * unminimises and shows the main window at once. Then, in one mainScope coroutine, it loads the
 * chosen chat, sends the text with its files and requests focus, in that order.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.WindowState

import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.selectmodel.SelectChatModelManager
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.executor.mainScope
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.launcher.ShortCutWindow
import com.garnolio.kimichat.ui.launcher.ShortCutWindowState

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

/**
 * 快捷提问浮窗的内容：
 * - 管理快捷窗显隐状态，通过 showMainWindow 回调将主窗口拉起并执行发送。
 */
@Composable
fun ShortCutWindowContent(
    shortCutWindowState: ShortCutWindowState,
    isDialogOpenDelegate: KimiMutableState<Boolean>,
    windowIsTopDelegate: KimiMutableState<Boolean>,
    mainWindowState: WindowState,
    mainWindowVisibleDelegate: KimiMutableState<Boolean>,
    eventFlow: Ref.ObjectRef<MutableSharedFlow<Event>>,
    windowFocusRequestSharedFlow: MutableSharedFlow<Boolean>,
    forbidMainFocusDelegate: KimiMutableState<Boolean>,
) {
    // closeCut runs outside a coroutine, so it uses tryEmit, which returns instead of waiting when
    // the value cannot be taken.
    ShortCutWindow(
        shortCutWindowState = shortCutWindowState,
        closeCut = {
            isDialogOpenDelegate.value = false
            windowIsTopDelegate.value = false
            println("快捷窗口closeCut关闭")
            KimiDataCenter.mainWindowToBackground.tryEmit(false)
        },
        showMainWindow = { data ->
            mainWindowState.isMinimized = false
            isDialogOpenDelegate.value = false
            mainWindowVisibleDelegate.value = true
            mainScope.launch {
                // The emits run one after another in this coroutine, each waiting for its emit to
                // finish, so collectors get these events in this order.
                println("向主窗口调用：${data.chatId},${data.kimiPlusId},${data.text}")
                //关闭主窗口到后台弹框
                KimiDataCenter.mainWindowToBackground.emit(false)
                //加载history
                eventFlow.element.emit(
                    ChatEvents.LoadHistorySession(
                        HistoryChat.Item(
                            chatId = data.chatId,
                        )
                    )
                )
                // Emitted after LoadHistorySession, so collectors see the chatId session request
                // before the send; canSwitchModel is read when this event is built.
                eventFlow.element.emit(
                    ChatEvents.SendWithFile(
                        content = data.text,
                        uploadFiles = data.uploadFiles,
                        sendBy = ChatEvents.SendBy.PcLauncher(SelectChatModelManager.canSwitchModel),
                    )
                )
                //请求主窗口获取焦点
                windowFocusRequestSharedFlow.emit(true)
            }
        }, {
            // The Boolean passed to the third callback is stored as is in forbidMainFocusDelegate.
            forbidMainFocusDelegate.value = it
        })
}
