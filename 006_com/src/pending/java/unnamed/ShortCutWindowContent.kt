/*
 * Renders ShortCutWindow and turns its callbacks into changes on the main window's state and
 * flows, all supplied by the caller. A show request restores and shows the main window at once. A
 * coroutine then emits a route event that carries the chat, prompt and files, and finally requests
 * focus.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.window.WindowState
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.route.bean.RouteInInfoBean
import com.garnolio.kimichat.ui.launcher.ShortCutWindow
import com.garnolio.kimichat.ui.launcher.ShortCutWindowState
import com.garnolio.kimichat.ui.launcher.ShowMainWindowRequest
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal class ShortCutWindowContent(
    private val shortCutWindowState: ShortCutWindowState,
    private val isDialogOpen: MutableState<Boolean>,
    private val windowIsTop: MutableState<Boolean>,
    private val mainWindowState: WindowState,
    private val mainWindowVisible: MutableState<Boolean>,
    private val eventFlow: Ref.ObjectRef<MutableSharedFlow<Event>>,
    private val windowFocusRequestSharedFlow: MutableSharedFlow<Boolean>,
    private val forbidMainFocus: MutableState<Boolean>,
) {
    @Composable
    fun Content() {
        // closeCut runs outside a coroutine, so it uses tryEmit, which drops the value if the flow
        // cannot take it without suspending.
        ShortCutWindow(
            shortCutWindowState = shortCutWindowState,
            closeCut = {
                isDialogOpen.value = false
                windowIsTop.value = false
                println("快捷窗口closeCut关闭")
                KimiDataCenter.mainWindowToBackground.tryEmit(false)
            },
            showMainWindow = { showMainWindow(it) },
            forbidMainFocus = { forbidMainFocus.value = it },
        )
    }

    private fun showMainWindow(request: ShowMainWindowRequest) {
        mainWindowState.isMinimized = false
        isDialogOpen.value = false
        mainWindowVisible.value = true
        kimiScope.launch {
            val chatId = request.chatId
            val kimiPlusId = request.kimiPlusId
            val prompt = request.text
            val uploadFileList = request.uploadFiles
            println("向主窗口调用：${chatId},${kimiPlusId},${prompt}")
            KimiDataCenter.mainWindowToBackground.emit(false)
            // Every request goes to kimiChatMain with autoSend and fromShortCut set to true. Only
            // the chat id, kimiPlus id, prompt and files vary.
            val routeInInfoBean = RouteInInfoBean(
                routeName = "kimiChatMain",
                chatId = chatId,
                kimiPlusId = kimiPlusId,
                defaultPrompt = prompt,
                autoSend = true,
                fromShortCut = true,
                uploadFiles = uploadFileList,
            )
            val event = ChatEvents.RouteIn(data = routeInInfoBean)
            // The flow is read through the Ref when the coroutine runs, so it uses whatever flow
            // the holder points to then. Focus is requested only after the route event is emitted.
            eventFlow.element.emit(event)
            windowFocusRequestSharedFlow.emit(true)
        }
    }
}
