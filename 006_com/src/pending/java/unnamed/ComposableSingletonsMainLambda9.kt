/*
 * Builds the main window's content: a title bar with a pin button, then a box that sends preview
 * key events to the view model, takes dropped files as attachments and hosts the chat window under
 * a custom text context menu. The caller passes in every window flag as a MutableState, so the
 * title bar, the context menu and the chat window all read and write the same pinned, debug and
 * dialog states. invoke must run inside composition because it calls remember and other
 * composables.
 */
package unnamed

import androidx.compose.foundation.ContextMenuItem
import androidx.compose.foundation.draganddrop.dragAndDropTarget
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.TextContextMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.draganddrop.DragAndDropTarget
import androidx.compose.ui.draganddrop.DragAndDropTransferAction
import androidx.compose.ui.draganddrop.awtTransferable
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.window.ApplicationScope
import androidx.compose.ui.window.WindowState

import com.garnolio.kimichat.KimiPopupTextMenuProvider
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.ui.TitleBarView
import com.garnolio.kimichat.ui.launcher.ShortCutWindowState

import java.awt.Dimension
import java.io.File

import org.jetbrains.jewel.ui.component.Icon
import org.jetbrains.jewel.ui.component.IconButton
import org.jetbrains.jewel.ui.icons.AllIconsKeys
import org.jetbrains.jewel.window.DecoratedWindowScope

internal class ComposableSingletonsMainLambda9(
    private val thisDecoratedWindow: DecoratedWindowScope,
    private val darkTheme: Boolean,
    private val viewModel: MainViewModel,
    private val windowIsTopDelegate: MutableState<Boolean>,
    private val isDebugDelegate: MutableState<Boolean>,
    private val askTextDelegate: MutableState<String>,
    private val askDialogOpenDelegate: MutableState<Boolean>,
    private val isDialogOpenDelegate: MutableState<Boolean>,
    private val startTime: Long,
    private val thisApplication: ApplicationScope,
    private val toastString: MutableState<ToastState?>,
    private val shortCutWindowState: ShortCutWindowState,
    private val mainWindowState: WindowState
) {
    @Composable
    fun invoke() {
        TitleBarView(
            window = thisDecoratedWindow,
            darkTheme = darkTheme,
            switchDarkMode = {
                windowIsTopDelegate.value = !windowIsTopDelegate.value
            }
        ) {
            // The delegated var reads and writes windowIsTopDelegate directly, so the click flips
            // the shared pinned flag that ChatWindow can also set through setWindowTop.
            var windowIsTop by windowIsTopDelegate
            IconButton(
                onClick = {
                    windowIsTop = !windowIsTop
                },
            ) {
                // The icon follows the flag, showing Pin_tab while pinned and ComposeIcons.PIN
                // otherwise, and the null is the content description.
                Icon(
                    key = if (windowIsTop) AllIconsKeys.General.Pin_tab else ComposeIcons.PIN,
                    null
                )
            }
        }
        // 使用 remember 包裹 Lambda
        val onKeyEvent = remember(viewModel) {
            // Keyed on viewModel, so each recomposition hands the same function reference to
            // onPreviewKeyEvent until the view model instance changes.
            viewModel::onKeyEvent
        }

        Box(
            modifier = Modifier
                .onPreviewKeyEvent(onKeyEvent)
                .dragAndDropTarget(
                    shouldStartDragAndDrop = { event ->
                        event.action == DragAndDropTransferAction.Copy || event.action == DragAndDropTransferAction.Move
                    },
                    target = object : DragAndDropTarget {
                        // Accepts only an AWT file list and attaches just its first file. It
                        // returns true after adding that file, and false when the file-list flavor
                        // is missing or the list is empty, so a dropped text snippet returns
                        // false.
                        override fun onDrop(event: DragAndDropEvent): Boolean {
                            val transferable = event.awtTransferable
                            if (transferable.isDataFlavorSupported(java.awt.datatransfer.DataFlavor.javaFileListFlavor)) {
                                // 获取拖动的文件引用
                                @Suppress("UNCHECKED_CAST")
                                val draggedFiles = transferable.getTransferData(
                                    java.awt.datatransfer.DataFlavor.javaFileListFlavor
                                ) as List<File>

                                // 选择第一个文件进行处理
                                draggedFiles.firstOrNull()?.let { file ->
                                    // 将文件添加到 ViewModel
                                    viewModel.addAttachment(file)
                                    return true
                                }
                            }
                            return false // 拖放事件未被处理
                        }
                    }
                )
                .pointerInput(Unit) {
                    // 消费按下和移动事件
                    awaitPointerEventScope {
                        // The loop never ends by itself and stops only when the pointerInput
                        // coroutine is cancelled. With key Unit, recomposition does not restart
                        // it.
                        while (true) {
                            val event = awaitPointerEvent()
                            if (event.type == PointerEventType.Press || event.type == PointerEventType.Move) {
                                // Consuming marks press and move changes as handled, so handlers
                                // that check consumption skip them, while release and other event
                                // types pass through untouched.
                                event.changes.forEach { it.consume() }
                            }
                        }
                    }
                },
            contentAlignment = Alignment.TopStart
        ) {
            // This runs on each recomposition of the box content and sets the window's minimum
            // size to 480 wide by 600 high.
            thisDecoratedWindow.window.minimumSize = Dimension(480, 600)

            // The formatter is remembered once but reads isDebugDelegate each time the menu is
            // built, so toggling debug changes the menu without rebuilding the lambda.
            KimiPopupTextMenuProvider(
                formatter = remember {
                    { manager: TextContextMenu.TextManager ->
                        if (isDebugDelegate.value) {
                            // The action copies the selected text into the ask text, opens the ask
                            // dialog and then closes the other dialog.
                            listOf(
                                ContextMenuItem(
                                    "再问问",
                                    action = {
                                        askTextDelegate.value = manager.selectedText.text
                                        askDialogOpenDelegate.value = true
                                        isDialogOpenDelegate.value = false
                                    },
                                ),
                            )
                        } else {
                            // Outside debug the formatter adds no extra items to the menu.
                            emptyList()
                        }
                    }
                }) {
                // The two window states are passed as lambdas, so ChatWindow reads them only when
                // it calls the lambdas. onClose and setWindowTop write back into the shared dialog
                // and pinned flags.
                ChatWindow(
                    window = thisDecoratedWindow,
                    darkTheme = darkTheme,
                    startTime = startTime,
                    viewModel = viewModel,
                    application = thisApplication,
                    toastState = toastString,
                    shortCutWindowState = { shortCutWindowState },
                    onClose = { isDialogOpenDelegate.value = false },
                    getMainWindowState = { mainWindowState },
                    setWindowTop = { windowIsTopDelegate.value = it },
                )
            }
        }
    }
}
