/*
 * Composes the content of a desktop shortcut launcher window. It switches between an input view
 * and a detail view, driven by the local `showDetails` flag. A window listener closes the launcher
 * when the window is deactivated, unless the user was typing or picking a file. Sends go through
 * `viewModel.chatViewModel`, and the view flips to details only when the send's callback fires.
 * `shortCutWindowState` is shared with the listener, so the listener can tell a file-picker
 * deactivation apart from a real loss of focus.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowScope
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.ui.task.ChatTasksDataCenter
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.jna.KimiAppThirdNativeLauncher
import com.garnolio.kimichat.ui.launcher.state.ContentType
import com.garnolio.kimichat.ui.launcher.state.DetailState
import com.garnolio.kimichat.ui.launcher.state.DetailType
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.waiting_for_upload
import org.jetbrains.compose.resources.stringResource

@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun WindowScope.LauncherScreen(
    shortCutWindowState: ShortCutWindowState,
    focusRequester: FocusRequester,
    viewModel: MainViewModel,
    closeCut: () -> Unit,
    showMainWindow: (ShowMainWindowRequest) -> Unit,
    showTips: (String) -> Unit,
    currentContent: (ContentType) -> Unit
) {
    val currentContentType = shortCutWindowState.currentContentType
    // `remember` is keyed on `currentContentType`, so the flag is reset whenever that type
    // changes. It starts as the negation of `shortCutWindowState.isContentType()`.
    var showDetails by remember(currentContentType) { mutableStateOf(!shortCutWindowState.isContentType()) }
    // Holds the text and `DetailType` of the last send that passed the upload check, and is passed
    // to `DetailsContent`.
    var detailState by remember{ mutableStateOf(DetailState()) }
    // The input text lives here rather than inside `MainContent` so that `windowDeactivated` can
    // check whether anything has been typed.
    var textTextField by rememberSaveable { mutableStateOf(TextFieldValue("")) }
    LaunchedEffect(Unit){
        // `LaunchedEffect(Unit)` runs when this composable enters composition, handing the AWT
        // window to the native launcher call.
        KimiAppThirdNativeLauncher.setWindowsTop(window)
    }
    // 窗口失焦关闭
    DisposableEffect(Unit) {
        // This is reset on every activation, so the deactivation check measures how long the
        // window stayed active this time, not since setup.
        var windowActivatedTime = currentTimeMillis()
        val windowAdapterListener = object : WindowAdapter() {
            override fun windowActivated(e: WindowEvent?) {
                println("ShortCutWindow: windowActivated")
                windowActivatedTime = currentTimeMillis()
                // Requests focus on each activation so key input lands on the element tied to
                // `focusRequester`. The flag is cleared because activation means the window is
                // back in front after a file selection.
                focusRequester.requestFocus()
                if (shortCutWindowState.inSelectFileState){
                    shortCutWindowState.inSelectFileState = false
                }
            }

            override fun windowDeactivated(e: WindowEvent?) {
                super.windowDeactivated(e)
                val lastingTime:Long = currentTimeMillis() - windowActivatedTime
                // For example, if the window is activated at 1000 ms and deactivated at 1400 ms,
                // 400 < 600 and the window stays open; deactivated at 1700 ms, 700 ≥ 600, so it
                // closes.
                val isMinTime = lastingTime >= 600
                println("ShortCutWindow: windowDeactivated")
                // `textTextField` is read through its state delegate, so this sees the current
                // text, not the text from when the listener was created.
                if (isMinTime && textTextField.text.isEmpty() && !shortCutWindowState.inSelectFileState) {
                    closeCut()
                }
            }

            // This and the remaining overrides only log and call `super`.
            override fun windowOpened(e: WindowEvent?) {
                super.windowOpened(e)
                println("ShortCutWindow: windowOpened")
            }

            override fun windowClosing(e: WindowEvent?) {
                super.windowClosing(e)
                println("ShortCutWindow: windowClosing")
            }

            override fun windowClosed(e: WindowEvent?) {
                super.windowClosed(e)
                println("ShortCutWindow: windowClosed")
            }

            override fun windowIconified(e: WindowEvent?) {
                super.windowIconified(e)
                println("ShortCutWindow: windowIconified")
            }

            override fun windowDeiconified(e: WindowEvent?) {
                super.windowDeiconified(e)
                println("ShortCutWindow: windowDeiconified")
            }

            override fun windowStateChanged(e: WindowEvent?) {
                super.windowStateChanged(e)
                println("ShortCutWindow: windowStateChanged")
            }

            override fun windowGainedFocus(e: WindowEvent?) {
                super.windowGainedFocus(e)
                println("ShortCutWindow: windowGainedFocus")
            }

            override fun windowLostFocus(e: WindowEvent?) {
                super.windowLostFocus(e)
                println("ShortCutWindow: windowLostFocus")
            }
        }
        // Added once per composition and removed in `onDispose`, so the listener does not outlive
        // this screen.
        window.addWindowListener(windowAdapterListener)
        onDispose {
            window.removeWindowListener(windowAdapterListener)
        }
    }
    SharedTransitionLayout{
        // `false` renders `MainContent`, `true` renders `DetailsContent`. Both receive the same
        // shared-transition and visibility scopes for their animations.
        AnimatedContent(showDetails, label = "basic_transition") { currentTarget ->
            if (!currentTarget) {
                // The main branch leaves composition while details are shown, so this reload with
                // a new `HistoryChat.Item` runs again each time the view switches back.
                LaunchedEffect(Unit){
                    println("MainContent 启动")
                    viewModel.chatViewModel.take(ChatEvents.LoadHistorySession(model = HistoryChat.Item()))
                }
                // Resolved here because `stringResource` needs a composable context, and the
                // `onSend` lambda has none.
                val waitingForUpload = stringResource(Res.string.waiting_for_upload)
                MainContent(
                    windowScope = this@LauncherScreen,
                    shortCutWindowState = shortCutWindowState,
                    textContent = textTextField,
                    focusRequester = focusRequester,
                    viewModel = viewModel,
                    onSend = { send, detailType ->
                        // 文件未解析前禁止发送
                        val anyOneFileNotParsed = viewModel.chatViewModel.model.fileModel.uploadFiles.any {
                            // A file whose attachment is null counts as not parsed. With an empty
                            // upload list, `any` is false and the send proceeds.
                            !(it.attachment?.fileParsed() ?: false)
                        }
                        if (anyOneFileNotParsed) {
                            showTips(waitingForUpload)
                        } else {
                            // Set before sending, so the detail view shows this request once the
                            // callback switches views. For a `DetailType` that is neither `Msg`
                            // nor `Translate`, only this state changes and nothing is sent.
                            detailState = DetailState(send, detailType)
                            // `showDetails` and `currentContent(Detail)` change only inside the
                            // callback, so the view stays on the input screen until the view model
                            // invokes it.
                            if (detailType is DetailType.Msg) {
                                viewModel.chatViewModel.take(ChatEvents.Send(send, sendBy = ChatEvents.SendBy.PcLauncher(
                                    detailType.model
                                ), callback = {
                                    showDetails = true
                                    currentContent(ContentType.Detail)
                                }))
                            } else if (detailType == DetailType.Translate) {
                                // The translate task is selected before the send, so the send that
                                // follows runs under that task. The send uses `PcLauncher()`
                                // without a model.
                                val translateTask = ChatTasksDataCenter.translateTask
                                viewModel.chatViewModel.take(ChatTaskEvent.SelectTask(task = translateTask))
                                viewModel.chatViewModel.take(
                                    ChatEvents.Send(
                                        send, sendBy = ChatEvents.SendBy.PcLauncher(), callback = {
                                            showDetails = true
                                            currentContent(ContentType.Detail)
                                        }
                                    )
                                )
                            }
                        }
                    },
                    showMainWindow = showMainWindow,
                    setTextValue = {
                        textTextField = it
                    },
                    animatedVisibilityScope = this@AnimatedContent,
                    sharedTransitionScope = this@SharedTransitionLayout
                )
            } else {
                // The `focusRequester` is shared with the main view and attached here with
                // `focusable`, so the detail view can receive key events after the switch.
                DetailsContent(
                    this@LauncherScreen,
                    Modifier.onPreviewKeyEvent {
                        // Only Escape key-down is consumed, and it returns true so nothing else
                        // handles it. Unlike `backCut`, this path does not call `currentContent`.
                        if (it.key == Key.Escape && it.type == KeyEventType.KeyDown) {
                            showDetails = false
                            true
                        } else {
                            // Every other key event passes through to normal handling.
                            false
                        }
                    }.focusRequester(focusRequester).focusable().height(420.dp),
                    detailState = detailState,
                    viewModel = viewModel.chatViewModel,
                    backCut = {
                        showDetails = false
                        currentContent(ContentType.Content)
                    },
                    closeCut = closeCut,
                    openMainWindow = {
                        // 跳转到主窗口
                        showMainWindow(ShowMainWindowRequest(viewModel.chatViewModel.model.currentSession.id))
                    },
                    showTips = showTips,
                    animatedVisibilityScope = this@AnimatedContent,
                    sharedTransitionScope = this@SharedTransitionLayout
                )
            }
        }
    }
}
