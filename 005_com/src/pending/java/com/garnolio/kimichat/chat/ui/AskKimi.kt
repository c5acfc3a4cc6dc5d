/*
 * Runs the flow for asking about an attached picture. When ChatModel.askKimiState is
 * AttachmentSelected, a dialog offers three choices: send to the current session, send to a new
 * session, or cancel; each choice raises a ChatEvents.AskKimi event through LocalOnChatEvent. A
 * bottom bar then shows the picture thumbnail with its upload status, a text field and a send or
 * stop button. Each recomposition reads the model's askKimiState, its stream state and
 * askKimiUploadFile; user actions go back only as chat events or onClose. Closing resets
 * askKimiState to None before the caller's onClose runs.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.ui.state.SendButtonType
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.AskKimiState
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.safeRequestFocus
import com.garnolio.kimichat.ui.components.DragToCloseDialog
import com.garnolio.kimichat.ui.components.DraggableToClose
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.components.LoadingAsyncImage
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.components.rememberDraggableToCloseState

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.description_send_message
import kimi.shared.generated.resources.exclamation
import kimi.shared.generated.resources.open_current_session_ask
import kimi.shared.generated.resources.open_new_session_ask
import kimi.shared.generated.resources.send_f
import kimi.shared.generated.resources.sent_to_current_session
import kimi.shared.generated.resources.sent_to_new_session
import kimi.shared.generated.resources.stop_f
import kimi.shared.generated.resources.what_in_picture

import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Entry point. The menu is composed only while askKimiState is AttachmentSelected. The bottom bar
 * is composed on every pass; its own draggable state decides whether it is shown.
 */
@Composable
fun AskKimi(model: ChatModel, drawerController: DrawerController? = null, onClose: (Boolean) -> Unit = {}) {
    when (val state = model.askKimiState) {
        is AskKimiState.AttachmentSelected -> {
            // Dismissing sets the state to None, so on the next recomposition the when no longer
            // matches and the dialog leaves composition.
            AskKimiMenu(state, drawerController) {
                model.askKimiState = AskKimiState.None
            }
        }

        else -> Unit
    }
    // The close callback always clears askKimiState before forwarding the flag, so the caller
    // already sees None. Example: a background tap runs cancel(true), then this lambda sets None,
    // then the caller gets onClose(true).
    AskKimiBottomBar(
        model.isCanceling(),
        model.askKimiUploadFile.status,
        model
    ) { cancel ->
        model.askKimiState = AskKimiState.None
        onClose(cancel)
    }
}

/**
 * Shows a bottom dialog that maps the selected attachment to a send target. The SelectSendType
 * events carry the same mediaResult that the tracker reports.
 */
@Composable
fun AskKimiMenu(askKimiState: AskKimiState.AttachmentSelected, drawerController: DrawerController? = null, onDismiss: () -> Unit = {}) {
    val onChatEvent = LocalOnChatEvent.current
    // Remembered with askKimiState and onDismiss as keys. The lambda is rebuilt when the selected
    // media changes, so the cancel click is tracked with the current enterFrom and id.
    val dismissWithTracker = remember(askKimiState, onDismiss) {
        {
            KimiVTracker.clickCancelAskBtn(askKimiState.mediaResult.enterFrom, askKimiState.mediaResult.id)
            onDismiss()
        }
    }
    // Both a drag or outside dismissal and the Cancel item call dismissWithTracker, so every way
    // of closing the menu records the cancel click.
    DragToCloseDialog(
        true, onDismiss = dismissWithTracker, showDragBar = false
    ) {
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(KimiComposeTheme.colors.bgGpSecondary)
                .navigationBarsPadding()
        ) {
            // The false flag in SelectSendType chooses the current session. The drawer, if one is
            // supplied, is closed before the event is sent.
            VerticalMenuItem(stringResource(Res.string.open_current_session_ask), remember(drawerController, onChatEvent, askKimiState) {
                {
                    drawerController?.closeDrawer(false)
                    onChatEvent(ChatEvents.AskKimi(ChatEvents.AskKimi.SelectSendType(askKimiState.mediaResult, false)))
                }
            })
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(KimiComposeTheme.colors.separatorsS1)
            )
            // The true flag chooses a new session; otherwise this matches the item above.
            VerticalMenuItem(stringResource(Res.string.open_new_session_ask), remember(drawerController, onChatEvent, askKimiState) {
                {
                    drawerController?.closeDrawer(false)
                    onChatEvent(ChatEvents.AskKimi(ChatEvents.AskKimi.SelectSendType(askKimiState.mediaResult, true)))
                }
            })
            // A 4dp filled gap, unlike the 0.5dp separators, sets the Cancel item apart from the
            // two send targets.
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(4.dp)
                    .background(KimiComposeTheme.colors.fillsF2)
            )
            VerticalMenuItem(stringResource(Res.string.cancel)) { dismissWithTracker() }
        }
    }
}

/**
 * A full-width clickable row with centered text; the default onClick does nothing.
 */
@Composable
private fun VerticalMenuItem(text: String, onClick: () -> Unit = {}) {
    Box(modifier = Modifier.kimiClick(onClick = onClick).fillMaxWidth().padding(horizontal = 16.dp, vertical = 20.dp), contentAlignment = Alignment.Center) {
        KimiText(text = text, color = KimiComposeTheme.colors.labelsPrimary, style = KimiComposeTheme.typography.uiT2Emphasized)
    }
}

/**
 * Bottom sheet where the user types a question about the attachment and sends it. It reads the
 * send target from askKimiState and the upload progress from askKimiUploadFileStatus, and reports
 * closing through onClose.
 */
@Composable
private fun AskKimiBottomBar(isStreamCanceling: Boolean, askKimiUploadFileStatus: FileUploadInfo.Status, model: ChatModel, onClose: (Boolean) -> Unit) {
    val onChatEvent = LocalOnChatEvent.current
    val softwareKeyboardController = LocalSoftwareKeyboardController.current

    // Shared close path: it hides the keyboard, tracks a "close" click under the new-chat or
    // current-chat labels, then passes hide on to onClose.
    fun cancel(hide: Boolean) {
        softwareKeyboardController?.hide()
        // If the state is not SendAttachment, it falls back to MediaResult.EMPTY with newChat
        // false. Tracking still runs, using the current-chat labels.
        val state = model.askKimiState as? AskKimiState.SendAttachment ?: AskKimiState.SendAttachment(MediaResult.EMPTY, false)
        KimiVTracker.dialogClick(
            state.mediaResult.enterFrom,
            if (state.newChat) "pic_ask_new_chat" else "pic_ask_current_chat",
            "close",
            if (state.newChat) "msh_pic_ask_new_chat" else "msh_pic_ask_current_chat"
        )
        onClose(hide)
    }

    // Whether askKimiState is SendAttachment is passed as the argument when the draggable state is
    // first remembered.
    val state = rememberDraggableToCloseState(model.askKimiState is AskKimiState.SendAttachment)
    DraggableToClose(
        state = state,
        backgroundColor = KimiComposeTheme.colors.bgTertiary,
        dragBarColor = KimiComposeTheme.colors.fillsF3,
        bgClickWk = remember(softwareKeyboardController, model, onClose) {
            {
                // A tap on the background closes with true.
                cancel(true)
            }
        }
    ) {
        // Read again inside the content lambda, with the same fallback, so the content uses the
        // state current at this recomposition.
        val state = model.askKimiState as? AskKimiState.SendAttachment ?: AskKimiState.SendAttachment(MediaResult.EMPTY, false)
        Column(
            modifier = Modifier
                .widthIn(max = WidgetWidthSize.BIG)
                .fillMaxWidth()
                // Swallows clicks so they don't reach the draggable background.
                .noRippleClickable { }
                .imePadding()
                .navigationBarsPadding()
                .padding(horizontal = 12.dp)
                .padding(bottom = 16.dp)
                .background(KimiComposeTheme.colors.bgSecondary, shape = RoundedCornerShape(12.dp))
        ) {
            // Holds the typed text for onSendClick. It is remembered without keys, so it survives
            // recompositions but resets when this Column leaves composition.
            val inputTexdState = remember { KimiMutableState("") }
            val defaultAlterMsg = stringResource(Res.string.what_in_picture)
            // A new-chat send does not wait for the current stream to go idle, because it targets
            // another session.
            val sendEnable = model.isStreamIdle() || state.newChat
            // Examples: current chat while streaming or canceling gives Streaming; new chat while
            // streaming gives Send if the file is parsed, else SendDisable; current chat idle with
            // the file unparsed gives SendDisable.
            val sendButtonType = when {
                state.newChat -> {
                    if (!sendEnable || !model.askKimiUploadFile.fileParsed()) SendButtonType.SendDisable else SendButtonType.Send
                }

                model.isStreaming() || model.isCanceling() -> SendButtonType.Streaming
                else -> {
                    if (sendEnable && model.askKimiUploadFile.fileParsed()) SendButtonType.Send else SendButtonType.SendDisable
                }
            }
            InputArea(
                model,
                askKimiUploadFileStatus,
                state.mediaResult,
                isStreamCanceling,
                sendButtonType,
                onTextChange = {
                    inputTexdState.value = it
                },
                onSendClick = remember(sendButtonType, onClose, state, inputTexdState, defaultAlterMsg, onChatEvent) {
                    // sendButtonType is a remember key, so switching between Streaming and Send
                    // rebuilds this lambda: it either cancels the chat or sends.
                    if (sendButtonType == SendButtonType.Streaming) {
                        {
                            onChatEvent(ChatEvents.CancelChat)
                        }
                    } else {
                        {
                            // An empty input sends the same "what in picture" text the field shows
                            // as its placeholder.
                            val msg = inputTexdState.value.ifEmpty { defaultAlterMsg }
                            val newChat = state.newChat
                            // The event carries a Boolean callback. Tracking, the toast, closing
                            // and the follow-up request happen only when it reports true; on false
                            // the sheet stays open with its text.
                            onChatEvent(ChatEvents.AskKimi(ChatEvents.AskKimi.Send(msg, newChat) {
                                if (it) {
                                    KimiVTracker.dialogClick(
                                        state.mediaResult.enterFrom,
                                        if (state.newChat) "pic_ask_new_chat" else "pic_ask_current_chat",
                                        "send",
                                        if (state.newChat) "msh_pic_ask_new_chat" else "msh_pic_ask_current_chat"
                                    )
                                    showToast(if (state.newChat) Res.string.sent_to_new_session else Res.string.sent_to_current_session)
                                    // Passes false, so the caller can tell a successful send apart
                                    // from a background-tap close, which passes true.
                                    onClose(false)
                                    // Launched on the shared mainScope rather than a
                                    // composition-bound scope, so closing the sheet just above
                                    // does not tie this request to the sheet's lifetime.
                                    mainScope.launch {
                                        sendAttachmentRequest()
                                    }
                                }
                            }))

                        }
                    }
                },
            )
        }
    }
}

/**
 * Lays out the thumbnail row, a separator, then the text field and the send button side by side.
 */
@Composable
private fun InputArea(
    model: ChatModel,
    askKimiUploadFileStatus: FileUploadInfo.Status,
    mediaResult: MediaResult,
    isCanceling: Boolean,
    sendButtonType: SendButtonType,
    onTextChange: (String) -> Unit,
    onSendClick: () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.fillMaxWidth().padding(12.dp)) {
            InputFileList(askKimiUploadFileStatus, mediaResult)
        }
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(0.5.dp)
                .background(KimiComposeTheme.colors.separatorsS1)
        )
        // Bottom alignment keeps the 40dp button at the bottom as the field grows up to its
        // three-line limit.
        Row(modifier = Modifier.padding(horizontal = 6.dp, vertical = 8.dp), verticalAlignment = Alignment.Bottom) {
            Box(
                modifier = Modifier
                    .heightIn(min = 40.dp)
                    .weight(1f)
                    .padding(start = 6.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // The field takes the remaining width through weight(1f), and the button keeps its
                // fixed size.
                InputTextField(onTextChange)
            }
            Spacer(Modifier.width(2.dp))
            SendActionButton(showLoading = isCanceling, sendButtonType = sendButtonType, onClick = onSendClick)
        }
    }
}

/**
 * Shows the picture as a 72dp rounded thumbnail, with an overlay that depends on the upload
 * status.
 */
@Composable
private fun InputFileList(askKimiUploadFileStatus: FileUploadInfo.Status, mediaResult: MediaResult) {
    Box(
        modifier = Modifier
            .size(72.dp)
            .clip(RoundedCornerShape(12.dp))
            .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(12.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        LoadingAsyncImage(Modifier.fillMaxSize(), mediaResult.uri, false)
        // The dimmed overlay appears only for these four statuses; any other status shows the
        // plain image.
        if (askKimiUploadFileStatus is FileUploadInfo.Uploading || askKimiUploadFileStatus is FileUploadInfo.Parsing || askKimiUploadFileStatus is FileUploadInfo.UploadFailure || askKimiUploadFileStatus is FileUploadInfo.ParseFailure) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(KimiComposeTheme.colors.fillsF4),
                contentAlignment = Alignment.Center
            ) {
                if (askKimiUploadFileStatus is FileUploadInfo.Parsing) {
                    LoadingContent(
                        Modifier
                            .align(Alignment.Center)
                            .size(24.dp), LoadingType.Circle, Color.White
                    )
                } else if (askKimiUploadFileStatus is FileUploadInfo.Uploading) {
                    // Progress is divided by 100 into a 0..1 fraction, so 45 draws a 0.45 ring. At
                    // 0 an indeterminate spinner shows instead, so no empty ring is drawn.
                    if (askKimiUploadFileStatus.progress > 0) {
                        CircularProgressIndicator(
                            progress = { askKimiUploadFileStatus.progress / 100f },
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(24.dp),
                            color = KimiComposeTheme.colors.colorsKMBlue,
                            strokeWidth = 2.dp,
                            trackColor = Color.White
                        )
                    } else {
                        LoadingContent(
                            Modifier
                                .align(Alignment.Center)
                                .size(24.dp), LoadingType.Circle, Color.White
                        )
                    }
                } else {
                    // Only UploadFailure and ParseFailure reach this branch, and both show the
                    // same red exclamation mark.
                    Icon(
                        painter = painterResource(Res.drawable.exclamation),
                        contentDescription = "icon_image_upload_failed",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .size(24.dp),
                        tint = KimiComposeTheme.colors.colorsRed,
                    )
                }
            }
        }
    }
}

/**
 * Keeps the full TextFieldValue, including selection, locally and passes only the plain text
 * upward through onTextChange.
 */
@Composable
private fun InputTextField(onTextChange: (String) -> Unit) {
    val textFieldState = remember { KimiMutableState(TextFieldValue()) }
    val focusRequest = remember { FocusRequester() }
    // Keyed on Unit, so focus is requested once, when the field first enters composition, not on
    // each recomposition.
    LaunchedEffect(Unit) {
        focusRequest.safeRequestFocus()
    }
    KimiTextField(
        value = textFieldState.value,
        onValueChange = {
            textFieldState.value = it
            onTextChange(it.text)
        },
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequest),
        textStyle = TextStyle(color = KimiComposeTheme.colors.textPrimary, fontSize = 16.sp),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Default),
        maxLines = 3,
        cursorBrush = SolidColor(KimiComposeTheme.colors.textBrand),
    ) { innerTextField ->
        Box(contentAlignment = Alignment.CenterStart) {
            // The placeholder is drawn under the inner field only while the text is empty.
            if (textFieldState.value.text.isEmpty()) {
                KimiText(
                    stringResource(Res.string.what_in_picture),
                    maxLines = 1,
                    style = TextStyle(color = KimiComposeTheme.colors.textCaption, fontSize = 16.sp)
                )
            }
            innerTextField()
        }
    }
}

/**
 * Picks one of four looks: loading, stop, disabled send or active send. The modifier parameter is
 * applied to the inner content, not to the outer box.
 */
@Composable
private fun SendActionButton(
    modifier: Modifier = Modifier,
    showLoading: Boolean,
    sendButtonType: SendButtonType,
    onClick: () -> Unit,
) {
    // The empty noRippleClickable absorbs taps on the 40dp area, so taps on a disabled or loading
    // button are not passed on to what lies beneath.
    Box(
        modifier = Modifier
            .size(40.dp)
            .noRippleClickable { },
        contentAlignment = Alignment.TopStart
    ) {
        val focusManager = LocalFocusManager.current
        // Loading takes priority over sendButtonType, so a cancel in progress shows the spinner
        // even when the type is Streaming.
        if (showLoading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(0.4f)
                    .padding(6.dp),
                contentAlignment = Alignment.Center
            ) {
                LoadingContent(
                    modifier,
                    LoadingType.Circle,
                    color = KimiComposeTheme.colors.labelsPrimary
                )
            }
        } else if (sendButtonType == SendButtonType.Streaming) {
            // The stop icon calls onClick without clearing focus, so the keyboard state is
            // unchanged when a stream is cancelled.
            Icon(
                painter = painterResource(Res.drawable.stop_f),
                contentDescription = stringResource(Res.string.description_send_message),
                modifier = modifier
                    .fillMaxSize()
                    .kimiClick(onClick = remember(onClick) {
                        {
                            onClick()
                        }
                    })
                    .padding(6.dp),
                tint = KimiComposeTheme.colors.labelsPrimary
            )
        } else if (sendButtonType == SendButtonType.SendDisable) {
            // The disabled icon has no click handler and is drawn at 0.6 alpha.
            Icon(
                painter = painterResource(Res.drawable.send_f),
                contentDescription = stringResource(Res.string.description_send_message),
                modifier = modifier
                    .fillMaxSize()
                    .alpha(0.6f)
                    .padding(6.dp),
                tint = KimiComposeTheme.colors.labelsPrimary
            )
        } else {
            Icon(
                painter = painterResource(Res.drawable.send_f),
                contentDescription = stringResource(Res.string.description_send_message),
                modifier = modifier
                    .fillMaxSize()
                    .kimiClick(onClick = remember(focusManager, onClick) {
                        {
                            // Focus is cleared before onClick runs, so the text field loses focus
                            // at the moment the send starts.
                            focusManager.safeClearFocus()
                            onClick()
                        }
                    })
                    .padding(6.dp),
                tint = KimiComposeTheme.colors.labelsPrimary
            )
        }
    }
}
