/*
 * Drives a launcher window that switches, with a shared-element animation, between a home page for
 * typing a message and a detail page showing the result. A boolean state picks the page, and the
 * last submission is kept in a DetailState that the detail page reads. On entry the window is
 * pinned on top. An AWT window listener closes the launcher when it loses activation, unless it
 * was just activated, text has been typed, or a file is being selected. Sending goes through the
 * chat view model, whose send callback flips the page and reports the new ContentType to the
 * caller.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.animation.AnimatedContent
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
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowScope

import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.ui.task.ChatTasksDataCenter
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.jna.KimiAppThirdNativeLauncher
import com.garnolio.kimichat.ui.launcher.state.ContentType
import com.garnolio.kimichat.ui.launcher.state.DetailState
import com.garnolio.kimichat.ui.launcher.state.DetailType

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.waiting_for_upload

import org.jetbrains.compose.resources.stringResource

/**
 * Must run inside a WindowScope, because the effects below read its AWT window to pin it and to
 * attach the activation listener.
 */
@Composable
fun WindowScope.LauncherScreen(
    shortCutWindowState: ShortCutWindowState,
    focusRequester: FocusRequester,
    viewModel: MainViewModel,
    closeCut: () -> Unit,
    showMainWindow: (ShowMainWindowRequest?) -> Unit,
    showTips: (String) -> Unit,
    currentContent: (ContentType) -> Unit,
) {
    val currentContentType = shortCutWindowState.currentContentType
    // Keyed on currentContentType, so a new content type rebuilds this state, starting on the
    // detail page only when isContentType() is false.
    var showDetails by remember(currentContentType) {
        mutableStateOf(!shortCutWindowState.isContentType())
    }
    // Holds the text and type of the last confirmed submission for DetailsContent; it is replaced
    // only in onConfirm.
    var detailState by remember {
        mutableStateOf(DetailState())
    }

    // Saved across recomposition and configuration changes; the deactivation listener reads its
    // text to decide whether closing would discard typing.
    val textTextField = rememberSaveable{ mutableStateOf(TextFieldValue("")) }

    // 进入界面时窗口置顶
    LaunchedEffect(Unit) {
        val window = this@LauncherScreen.window
        KimiAppThirdNativeLauncher.setWindowsTop(window)
    }

    // 监听窗口激活状态
    DisposableEffect(Unit) {
        // Captured by the listener and reset in windowActivated, so the 600 ms grace period below
        // counts from the latest activation.
        var activatedTime = currentTimeMillis()
        val listener = object : java.awt.event.WindowAdapter() {
            override fun windowDeactivated(e: java.awt.event.WindowEvent?) {
                super.windowDeactivated(e)
                val duration = currentTimeMillis() - activatedTime
                println("ShortCutWindow: ${"windowDeactivated"}")
                // Example: activated at 10 000 ms and deactivated at 10 400 ms gives 400 < 600, so
                // the window stays open; at 10 700 ms with an empty field and no file selection it
                // closes, but any typed character keeps it open.
                if (duration >= 600 && textTextField.value.text.isEmpty() && !shortCutWindowState.inSelectFileState) {
                    // 注意：焦点首次进来的时候，会发生短暂的失去焦点，这里做了防护：如果激活时间小于 600ms，不关闭窗口
                    closeCut()
                }
            }

            override fun windowOpened(e: java.awt.event.WindowEvent?) {
                super.windowOpened(e)
                println("ShortCutWindow: ${"windowOpened"}")
            }

            override fun windowClosing(e: java.awt.event.WindowEvent?) {
                super.windowClosing(e)
                println("ShortCutWindow: ${"windowClosing"}")
            }

            override fun windowClosed(e: java.awt.event.WindowEvent?) {
                super.windowClosed(e)
                println("ShortCutWindow: ${"windowClosed"}")
            }

            override fun windowIconified(e: java.awt.event.WindowEvent?) {
                super.windowIconified(e)
                println("ShortCutWindow: ${"windowIconified"}")
            }

            override fun windowDeiconified(e: java.awt.event.WindowEvent?) {
                super.windowDeiconified(e)
                println("ShortCutWindow: ${"windowDeiconified"}")
            }

            override fun windowStateChanged(e: java.awt.event.WindowEvent?) {
                super.windowStateChanged(e)
                println("ShortCutWindow: ${"windowStateChanged"}")
            }

            override fun windowGainedFocus(e: java.awt.event.WindowEvent?) {
                super.windowGainedFocus(e)
                println("ShortCutWindow: ${"windowGainedFocus"}")
            }

            override fun windowLostFocus(e: java.awt.event.WindowEvent?) {
                super.windowLostFocus(e)
                println("ShortCutWindow: ${"windowLostFocus"}")
            }

            // Reactivation restarts the grace timer, returns keyboard focus to the input, and
            // clears inSelectFileState so that a later deactivation can close the window again.
            override fun windowActivated(e: java.awt.event.WindowEvent?) {
                println("ShortCutWindow: ${"windowActivated"}")
                activatedTime = currentTimeMillis()
                focusRequester.requestFocus()
                if (shortCutWindowState.inSelectFileState) {
                    shortCutWindowState.inSelectFileState = false
                }
            }
        }
        // Removing the listener on dispose stops a recomposed screen from stacking listeners that
        // would each call closeCut.
        window.addWindowListener(listener)
        onDispose {
            window.removeWindowListener(listener)
        }
    }

    SharedTransitionLayout {
        // 在首页和详情页切换
        AnimatedContent(
            showDetails,
            label = "basic_transition",
        ) { targetState ->
            // 首页
            if (!targetState) {
                // 初始化
                LaunchedEffect(Unit) {
                    println("MainContent 启动")
                    // This effect is keyed on Unit inside the home branch, so a new local chat,
                    // not set as current, is created each time the home page enters composition,
                    // including after returning from details.
                    viewModel.chatViewModel.take(
                        ChatEvents.CreateNewChat(
                            createNewLocal = true,
                            setToCurrent = false
                        )
                    )
                }
                val waitingForUploadTips = stringResource(Res.string.waiting_for_upload)

                // Lambda for submission; the keys make it rebuild when the tip text, callbacks or
                // current page change.
                val onConfirm = remember(viewModel, showTips, waitingForUploadTips, showDetails, currentContent) {
                    { sendContent: String, detailType: DetailType ->
                        val allDone = viewModel.chatViewModel.model.uploadFiles.firstOrNull() {
                            // Any upload whose attachment is null or not yet parsed makes
                            // firstOrNull non-null, so allDone is false; with no uploads the list
                            // is empty and allDone is true.
                            !(it.attachment.value?.fileParsed() ?: false)
                        } == null
                        if (!allDone) {
                            // Example: two uploads, one parsed and one pending, show the waiting
                            // tip and send nothing.
                            showTips(waitingForUploadTips)
                        } else {
                            // Set before sending, so the detail page already has the submitted
                            // text when the send callback switches to it; types other than Msg and
                            // Translate only update this state.
                            detailState = DetailState(sendContent, detailType)
                            if (detailType == DetailType.Msg) {
                                viewModel.chatViewModel.take(ChatEvents.Send(text = sendContent, sendBy = ChatEvents.SendBy.PcLauncher) {
                                    showDetails = true
                                    currentContent(ContentType.Detail)
                                })
                            } else if (detailType == DetailType.Translate) {
                                // The translate task is taken as a SelectTask event before the
                                // Send event, so both reach the chat view model in that order.
                                val task = ChatTasksDataCenter.getTranslateTask()
                                viewModel.chatViewModel.take(ChatTaskEvent.SelectTask(task))
                                viewModel.chatViewModel.take(ChatEvents.Send(text = sendContent, sendBy = ChatEvents.SendBy.PcLauncher) {
                                    showDetails = true
                                    currentContent(ContentType.Detail)
                                })
                            }
                        }
                    }
                }
                // Keyed on the saveable state holder, so the same lambda instance is reused across
                // recompositions.
                val onTextChange = remember(textTextField) { { v: TextFieldValue -> textTextField.value = v } }

                MainContent(
                    windowScope = this@LauncherScreen,
                    shortCutWindowState = shortCutWindowState,
                    textFiledValue = textTextField.value,
                    focusRequester = focusRequester,
                    viewModel = viewModel,
                    onConfirm = onConfirm,
                    showMainWindow = showMainWindow,
                    onTextChange = onTextChange,
                    sharedTransitionScope = this@SharedTransitionLayout,
                    animatedContentScope = this
                )
            } else {
                // Only an Escape key-down is consumed, returning to the home page; key-up and all
                // other keys return false so the text and focus handlers still receive them.
                val onPreviewKey = remember(showDetails) { { keyEvent: KeyEvent ->
                    if (keyEvent.key == Key.Escape && keyEvent.type == KeyEventType.KeyDown) {
                        showDetails = false
                        true
                    } else {
                        // 对其他事件返回 false，允许事件继续传递
                        false
                    }
                } }
                // Fixed height for the detail page.
                val desiredHeight = 420.dp
                // 明确指定Modifier类型
                val modifier: Modifier = Modifier
                    .onPreviewKeyEvent(onPreviewKey)
                    .focusRequester(focusRequester)
                    .focusable()
                    .height(desiredHeight)
                // Going back also reports ContentType.Content, which changes the key of
                // showDetails in the caller's state.
                val onBack = remember(showDetails, currentContent) { { showDetails = false; currentContent(ContentType.Content)} }
                val onCloseCut = remember(closeCut) { { closeCut() } }
                val onShowMain = remember(showMainWindow, viewModel) {
                    {
                        // Reads the id of the current session, cast to ChatSession, and passes it
                        // in the request that opens the main window.
                        val currentChatId = (viewModel.chatViewModel.model.currentSession.value as ChatSession).id
                        showMainWindow(ShowMainWindowRequest(currentChatId))
                    }
                }
                // 详情页
                DetailsContent(
                    windowScope = this@LauncherScreen,
                    modifier = modifier,
                    detailState = detailState,
                    chatViewModel = viewModel.chatViewModel,
                    onBack = onBack,
                    closeCut = onCloseCut,
                    showMainWindow = onShowMain,
                    showTips = showTips,
                    sharedTransitionScope = this@SharedTransitionLayout,
                    animatedContentScope = this@AnimatedContent
                )
            }
        }
    }
}
