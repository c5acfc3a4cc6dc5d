/*
 * Runs a launcher window that switches, with an animation, between an input panel and a
 * reply-detail panel, driven by the boolean showDetail. On first composition it asks the native
 * launcher to keep the window on top. A window listener moves focus back in each time the window
 * is activated and calls closeCut when the window loses activation. A send from the input panel is
 * checked against pending uploads, stored in detailState, shown in the detail panel and passed to
 * the chat view model, and currentContent reports which panel is showing.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.WindowScope
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimichat.chat.extensions.fileParsed
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.MainViewModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskEvent
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.jna.KimiAppThirdNativeLauncher
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter
import com.garnolio.kimichat.ui.launcher.state.ContentType
import com.garnolio.kimichat.ui.launcher.state.DetailState
import com.garnolio.kimichat.ui.launcher.state.DetailType
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.waiting_for_upload
import org.jetbrains.compose.resources.stringResource
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent

@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun WindowScope.LauncherScreen(
    modifier: Modifier = Modifier,
    shortCutWindowState: ShortCutWindowState,
    focusRequester: FocusRequester,
    viewModel: MainViewModel,
    closeCut: () -> Unit,
    showMainWindow: (ShowMainWindowRequest) -> Unit,
    showTips: (String) -> Unit,
    currentContent: (ContentType) -> Unit,
) {
    // Rebuilt whenever currentContentType changes, so the window state picks the starting panel:
    // detail when isContentType() is false. Between such changes, only the local send and back
    // callbacks flip it.
    val showDetail = remember(shortCutWindowState.currentContentType) { mutableStateOf(!shortCutWindowState.isContentType()) }
    // Replaced as a whole on each accepted send, so the detail panel always shows the most recent
    // request. It is not saveable, unlike the typed text.
    val detailState = remember {
        mutableStateOf(DetailState())
    }
    // Kept with rememberSaveable and handed back to MainContent, so the typed text is still there
    // after a trip to the detail panel.
    val uploadText = rememberSaveable { mutableStateOf(TextFieldValue("")) }


    LaunchedEffect(Unit) {
        KimiAppThirdNativeLauncher.setWindowsTop(window)
    }

    DisposableEffect(Unit) {
        //记录下最新的打开面板的时间
        var lastWindowOpenTime = currentTimeMillis()
        val windowAdapterListener = object : WindowAdapter() {
            override fun windowActivated(e: WindowEvent?) {
                lastWindowOpenTime = currentTimeMillis()
                // Focus returns to whichever composable currently holds focusRequester, either the
                // input panel or the detail panel's focusable modifier.
                focusRequester.requestFocus()
            }

            override fun windowDeactivated(e: WindowEvent?) {
                // Any loss of activation, such as clicking another window, closes the launcher.
                closeCut()
            }
        }
        window.addWindowListener(windowAdapterListener)
        // Removing the listener keeps a disposed composition from closing or refocusing the
        // window.
        onDispose {
            window.removeWindowListener(windowAdapterListener)
        }
    }

    SharedTransitionLayout(modifier) {
        AnimatedContent(
            targetState = showDetail.value,
            transitionSpec = {
                if (targetState) {
                    // When showing detail, the new panel rises from below while the old one slides
                    // up and out. Going back, detail drops, shrinks to 0.8 and fades over 200 ms,
                    // while the input slides down from the top.
                    slideInVertically { it } + fadeIn() togetherWith // 展开时从下往上
                            slideOutVertically { -it } + fadeOut() // 收缩到顶部
                } else {
                    slideInVertically { -it } + fadeIn(animationSpec = tween(200)) togetherWith // 展开时收缩到底部
                            slideOutVertically { it } + scaleOut(targetScale = 0.8f) + fadeOut(animationSpec = tween(
                        200)) // 从上往下
                }
            },
            contentAlignment = Alignment.BottomCenter, // 向底部展开
            label = "basic_transition"
        ) {
            if (!it) {

                // Keyed on Unit inside this branch, so it runs again each time the input panel
                // re-enters, for example after returning from detail.
                LaunchedEffect(Unit) {
                    println("MainContent 启动")
                    viewModel.chatViewModel.take(ChatEvents.LoadHistorySession(Chat()))
                }

                val waitingForUpload = stringResource(Res.string.waiting_for_upload)
                //会话入口
                MainContent(shortCutWindowState,
                    uploadText.value,
                    focusRequester,
                    viewModel,
                    sendMessage = { content, type ->
                        val uploadUnFinished = viewModel.chatViewModel.model.fileModel.uploadFiles.firstOrNull {
                            // A file with no attachment, or with an attachment that is not parsed,
                            // counts as unfinished. One such file blocks the whole send: only the
                            // tip is shown, and the text, panel and model stay unchanged.
                            it.attachment?.fileParsed() != true
                        }
                        if (uploadUnFinished != null) {
                            showTips(waitingForUpload)
                        } else {
                            // toList snapshots the uploads as they are at send time, so later
                            // changes to the model's list do not alter what the detail panel was
                            // given.
                            detailState.value = DetailState(
                                content,
                                type,
                                viewModel.chatViewModel.model.fileModel.uploadFiles.toList()
                            )
                            // Msg passes its own model through PcLauncher. Translate uses the
                            // default PcLauncher after selecting the translate task. Any other
                            // type only updates detailState and neither switches panels nor sends.
                            if (type is DetailType.Msg) {
                                showDetail.value = true
                                currentContent(ContentType.Detail)
                                viewModel.chatViewModel.take(
                                    ChatEvents.Send(
                                        content,
                                        sendBy = ChatEvents.SendBy.PcLauncher(type.model)
                                    )
                                )
                            } else if (type == DetailType.Translate) {
                                showDetail.value = true
                                currentContent(ContentType.Detail)
                                // SelectTask is taken before Send, so the message goes out under
                                // the translate task.
                                val taskTask = ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_TRANSLATE)
                                viewModel.chatViewModel.take(ChatTaskEvent.SelectTask(taskTask))
                                viewModel.chatViewModel.take(
                                    ChatEvents.Send(
                                        content,
                                        sendBy = ChatEvents.SendBy.PcLauncher()
                                    )
                                )
                            }
                        }

                    }, showMainWindow = showMainWindow, closeCut = closeCut, onValueChange = {
                        uploadText.value = it
                    }, showTips = showTips,
                    sharedTransitionScope = this@SharedTransitionLayout,
                    animatedVisibilityScope = this@AnimatedContent
                )
            } else {
                //会话详情
                DetailsContent(
                    modifier = Modifier.focusRequester(focusRequester)
                        .focusable()
                        .height(420.dp),
                    detailState = detailState.value,
                    viewModel.chatViewModel,
                    {
                        // The back action returns to the input panel. The input panel's
                        // LaunchedEffect then reloads history.
                        showDetail.value = false
                        currentContent(ContentType.Content)
                    },
                    onClose = closeCut,
                    continueClick = { showMainWindow(ShowMainWindowRequest(viewModel.chatViewModel.model.currentSession.id)) },
                    showTips = showTips,
                    sharedTransitionScope = this@SharedTransitionLayout,
                    animatedVisibilityScope = this@AnimatedContent
                )
            }
        }
    }

}
