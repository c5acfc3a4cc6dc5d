/*
 * Hosts the launcher window's content and switches between an input view (MainContent) and a
 * result view (DetailsContent) with an animated transition. A prompt submitted from MainContent is
 * first checked for unfinished uploads. It is then stored in detailState, the view flips to the
 * detail side, and matching chat events are sent to the chat view model. Three pieces of state tie
 * the parts together: showDetail, detailState and the saveable input text. The input text is also
 * read by an AWT window listener that focuses, clears the file-picker flag and may close the
 * window as it gains or loses activation.
 */
package com.garnolio.kimichat.ui.launcher

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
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
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.jna.KimiAppThirdNativeLauncher
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter
import com.garnolio.kimichat.ui.launcher.state.ContentType
import com.garnolio.kimichat.ui.launcher.state.DetailState
import com.garnolio.kimichat.ui.launcher.state.DetailType
import com.garnolio.kimichat.ui.safeRequestFocus
import java.awt.event.WindowAdapter
import java.awt.event.WindowEvent
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.waiting_for_upload
import org.jetbrains.compose.resources.stringResource

@Composable
fun WindowScope.LauncherScreen(
    state: ShortCutWindowState,
    requester: FocusRequester,
    model: MainViewModel,
    closeCut: () -> Unit,
    showMainWindow: (ShowMainWindowRequest) -> Unit,
    showTips: (String) -> Unit,
    currentContent: (ContentType) -> Unit,
) {
    // Keyed on state.currentContentType, so the flag is recreated with the negation of
    // state.isContentType() whenever that type changes, discarding any local toggle.
    var showDetail = remember(state.currentContentType) { mutableStateOf(state.isContentType().not()) }

    // Holds the prompt, type and upload snapshot shown by DetailsContent; plain remember, unlike
    // the input text below.
    var detailState = remember {
        mutableStateOf(
            DetailState()
        )
    }
    // Saveable so the typed text survives recomposition; windowDeactivated reads it to decide
    // whether closing is allowed.
    var textFieldValueState = rememberSaveable {
        mutableStateOf(TextFieldValue(""))
    }

    // Runs once per entry into composition, passing this window to the native setWindowsTop call.
    LaunchedEffect(Unit) {
        KimiAppThirdNativeLauncher.setWindowsTop(window)
    }
    // Keyed on Unit so the listener is added once, and removed in onDispose so a disposed screen
    // no longer reacts to window events.
    DisposableEffect(Unit) {
        // Starts at effect time, so a deactivation shortly after the screen appears is measured
        // from here and does not close the window.
        var windowActivatedTime = currentTimeMillis()
        val windowAdapterListener = object : WindowAdapter() {
            override fun windowActivated(windowEvent: WindowEvent?) {
                println("ShortCutWindow: windowActivated")
                // Resets the timer on each activation, then refocuses the input; clearing
                // inSelectFileState here re-enables auto-close once the window is active again
                // after the picker.
                windowActivatedTime = currentTimeMillis()
                safeRequestFocus(requester)
                if (state.inSelectFileState) {
                    state.inSelectFileState = false
                }
            }

            override fun windowDeactivated(windowEvent: WindowEvent?) {
                super.windowDeactivated(windowEvent)
                val interval = (currentTimeMillis() - windowActivatedTime)
                // The threshold is 600 ms: activated at t=1000 and deactivated at t=1400 gives
                // 400, so the window stays open.
                val moreThanOneSecond = interval >= 600
                println("ShortCutWindow: windowDeactivated")
                // Close only when the window was active for a while, the input is empty and no file picker is open
                if (moreThanOneSecond && textFieldValueState.value.text.isEmpty() && !state.inSelectFileState) closeCut()
            }

            // This and the following overrides only call super and log the event; they change no
            // state.
            override fun windowOpened(p0: WindowEvent?) {
                super.windowOpened(p0)
                Log.d("ShortCutWindow") { "windowOpened" }
            }

            override fun windowClosing(p0: WindowEvent?) {
                super.windowClosing(p0)
                Log.d("ShortCutWindow") { "windowClosing" }
            }

            override fun windowClosed(p0: WindowEvent?) {
                super.windowClosed(p0)
                Log.d("ShortCutWindow") { "windowClosed" }
            }

            override fun windowIconified(p0: WindowEvent?) {
                super.windowIconified(p0)
                Log.d("ShortCutWindow") { "windowIconified" }
            }

            override fun windowDeiconified(p0: WindowEvent?) {
                super.windowDeiconified(p0)
                Log.d("ShortCutWindow") { "windowDeiconified" }
            }

            override fun windowStateChanged(p0: WindowEvent?) {
                super.windowStateChanged(p0)
                Log.d("ShortCutWindow") { "windowStateChanged" }
            }

            override fun windowGainedFocus(p0: WindowEvent?) {
                super.windowGainedFocus(p0)
                Log.d("ShortCutWindow") { "windowGainedFocus" }
            }

            override fun windowLostFocus(p0: WindowEvent?) {
                super.windowLostFocus(p0)
                Log.d("ShortCutWindow") { "windowLostFocus" }
            }
        }
        window.addWindowListener(windowAdapterListener)
        onDispose {
            window.removeWindowListener(windowAdapterListener)
        }
    }

    // The SharedTransitionLayout scope and the AnimatedContent scope are both passed to each
    // branch, so the two views can share transition elements.
    SharedTransitionLayout {
        AnimatedContent(
            showDetail.value,
            label = "basic_transition",
        ) { targetState ->
            if (!targetState) {
                // Inside the false branch, so it runs each time MainContent enters composition,
                // including every return from the detail view, and loads a history session built
                // from an empty Chat().
                LaunchedEffect(Unit) {
                    println("MainContent 启动")
                    model.chatViewModel.take(ChatEvents.LoadHistorySession(Chat()))
                }
                // Resolved here because the submit lambda below is not composable and cannot call
                // stringResource.
                val waitingForUpload = stringResource(Res.string.waiting_for_upload)
                MainContent(
                    state,
                    textFieldValueState.value,
                    requester,
                    model,
                    { prompt, type ->

                        val uploadingFile =
                            model.chatViewModel.model.fileModel.uploadFiles.firstOrNull {
                                // A file counts as pending when its attachment is null or
                                // fileParsed() is not true; with one parsed file and one whose
                                // attachment is null, sending is blocked and the tip is shown.
                                it.attachment?.fileParsed() != true
                            }
                        if (uploadingFile != null) {
                            showTips(waitingForUpload)
                            return@MainContent
                        }

                        // toList() takes the current upload list when the prompt is sent, and that
                        // list is what the detail view receives.
                        detailState.value = DetailState(
                            prompt,
                            type,
                            model.chatViewModel.model.fileModel.uploadFiles.toList(),
                        )
                        // Both branches flip to the detail view and report ContentType.Detail
                        // before sending; Translate selects the translate task first so the
                        // following Send runs under it, and uses PcLauncher without a model, while
                        // Msg passes type.model.
                        when (type) {
                            is DetailType.Msg -> {
                                showDetail.value = true
                                currentContent(ContentType.Detail)
                                model.chatViewModel.take(
                                    ChatEvents.Send(
                                        prompt,
                                        sendBy = ChatEvents.SendBy.PcLauncher(type.model)
                                    )
                                )
                            }

                            DetailType.Translate -> {
                                showDetail.value = true
                                currentContent(ContentType.Detail)
                                model.chatViewModel.take(
                                    ChatTaskEvent.SelectTask(
                                        ChatTasksDataCenter.getTask(TaskbarType.TASKBAR_TYPE_TRANSLATE),
                                    )
                                )
                                model.chatViewModel.take(
                                    ChatEvents.Send(
                                        prompt,
                                        sendBy = ChatEvents.SendBy.PcLauncher()
                                    )
                                )
                            }
                        }

                    },
                    showMainWindow,
                    { textFieldValueState.value = it },
                    showTips,

                    this@SharedTransitionLayout,
                    this,
                )
            } else {

                // Reuses the same focus requester as the input view and fixes the height at 420
                // dp; the first callback returns to MainContent and reports ContentType.Content,
                // which reruns the history-load effect above.
                DetailsContent(this@LauncherScreen,
                    Modifier
                        .focusRequester(requester)
                        .focusable()
                        .height(420.dp),
                    detailState.value,
                    model.chatViewModel,
                    {

                        showDetail.value = false
                        currentContent(ContentType.Content)
                    },
                    { closeCut() },
                    { showMainWindow(ShowMainWindowRequest(chatId = model.chatViewModel.model.currentSession.id)) },
                    showTips,
                    this@SharedTransitionLayout, this,

                    )
            }
        }

    }

}

/**
 * Applies the caller's modifier before the shared-transition modifier on a Box aligned to the
 * bottom centre, and runs content with the SharedTransitionScope as receiver.
 */
@Composable
fun LauncherSharedTransitionLayout(
    modifier: Modifier = Modifier,
    content: @Composable SharedTransitionScope.() -> Unit
) {
    SharedTransitionScope { sharedTransitionModifier ->
        Box(
            modifier = modifier.then(sharedTransitionModifier),
            contentAlignment = Alignment.BottomCenter
        ) { content() }
    }
}
