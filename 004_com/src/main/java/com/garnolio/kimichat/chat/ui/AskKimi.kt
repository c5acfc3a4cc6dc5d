/*
 * Drives the attachment ask flow from ChatModel.askKimiState, using a choice sheet while an
 * attachment is selected and a bottom input panel for the SendAttachment step. On the sheet, a tap
 * becomes a ChatEvents.AskKimi.SelectSendType event sent through LocalOnChatEvent, with newChat
 * false for the current session and true for a new one. The panel shows the attachment thumbnail
 * with its upload state, a text field and a send button whose mode depends on newChat, the stream
 * state and whether the file is parsed. Sending emits ChatEvents.AskKimi.Send, and on success its
 * callback logs the click, shows a toast, closes the panel and emits a chat-history refresh. Both
 * the drag-dismiss close and the post-send close go through the callback built in AskKimi, which
 * resets askKimiState to None before calling the caller's onClose.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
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
import androidx.compose.ui.platform.SoftwareKeyboardController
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
import com.garnolio.kimichat.common.file.CommonFileUtils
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
import kimi.shared.generated.resources.ask
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.description_send_message
import kimi.shared.generated.resources.exclamation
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
 * Entry composable. The menu appears only for AttachmentSelected, but the bottom bar is composed
 * in every state and learns through its draggable state whether the state is SendAttachment.
 */
@Composable
fun AskKimi(
    model: ChatModel,
    drawerController: DrawerController? = null,
    onClose: (Boolean) -> Unit = {}
) {
    when (val askState = model.askKimiState) {
        is AskKimiState.AttachmentSelected -> {
            // Dismissing the menu drops the state back to None. The lambda is remembered per
            // model, so the same callback instance is reused across recompositions.
            val onDismiss = remember(model) { { model.askKimiState = AskKimiState.None } }
            AskKimiMenu(askState, drawerController, onDismiss)
        }
        else -> {}
    }

    // The canceling flag and upload status are read here and passed down as plain values.
    // isStreamCanceling only drives the send button's loading spinner.
    val isStreamCanceling = model.isCanceling()
    val askKimiUploadFileStatus = model.askKimiUploadFile.status
    // Wraps onClose so that every close first resets askKimiState to None. A drag-dismiss calls it
    // with true and a successful send with false, and the Boolean is forwarded unchanged.
    val onCloseReset = remember(model, onClose) {
        { newChat: Boolean ->
            model.askKimiState = AskKimiState.None
            onClose(newChat)
        }
    }

    AskKimiBottomBar(
        isStreamCanceling,
        askKimiUploadFileStatus,
        model,
        onCloseReset
    )
}

/**
 * Bottom dialog listing the send choices for a selected attachment: ask in the current session,
 * open a new session (hidden for images) and cancel.
 */
@Composable
fun AskKimiMenu(
    askKimiState: AskKimiState.AttachmentSelected,
    drawerController: DrawerController? = null,
    onDismiss: () -> Unit = {}){
    val onChatEvent = LocalOnChatEvent.current
    // Shared by the Cancel item and the dialog's own dismiss request, so both paths log the cancel
    // click before the state resets.
    val onCancel = remember(askKimiState, onDismiss) {{
        KimiVTracker.clickCancelAskBtn(askKimiState.mediaResult.enterFrom, askKimiState.mediaResult.id)
        onDismiss()
    }}
    DragToCloseDialog(
        visible = true,
        onDismissRequest = onCancel
    ) {
        // Only the top corners are rounded. navigationBarsPadding keeps the last item above the
        // system bar.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(KimiComposeTheme.colors.bgGpSecondary)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val askKimiText = stringResource(Res.string.ask)
            // Asks in the current session, so newChat is false in the SelectSendType event. If a
            // drawer is given, it is closed first. askKimiState is a remember key, so a different
            // attachment gets a fresh lambda.
            val onAsk = remember(drawerController, onChatEvent, askKimiState) {{
                drawerController?.closeDrawer(false)
                onChatEvent(
                    ChatEvents.AskKimi(
                        ChatEvents.AskKimi.SelectSendType(
                            askKimiState.mediaResult,
                            false
                        )
                    )
                )
            }}
            VerticalMenuItem(askKimiText, onAsk)

            // Only non-image mime types get the new-session option, so for an image the sheet
            // shows just Ask and Cancel.
            if (!CommonFileUtils.isImageType(mimeType = askKimiState.mediaResult.type)){
                Spacer(
                    Modifier.fillMaxWidth().height(0.5.dp).background(KimiComposeTheme.colors.separatorsS1)
                )
                val openNewSessionText = stringResource(Res.string.open_new_session_ask)
                // Same as onAsk except that newChat is true in the SelectSendType event.
                val onOpenNew = remember(drawerController, onChatEvent, askKimiState) {{
                    drawerController?.closeDrawer(false)
                    onChatEvent(
                        ChatEvents.AskKimi(
                            ChatEvents.AskKimi.SelectSendType(
                                askKimiState.mediaResult,
                                true
                            )
                        )
                    )
                }}
                VerticalMenuItem(openNewSessionText, onOpenNew)
            }

            // A thicker 4dp band, compared with the 0.5dp line between choices, sets Cancel apart
            // from the send options.
            Spacer(Modifier.fillMaxWidth().height(4.dp).background(KimiComposeTheme.colors.fillsF2))
            val cancelText = stringResource(Res.string.cancel)
            VerticalMenuItem(cancelText) { onCancel() }
        }
    }
}

/**
 * A full-width tappable row with centered text. The click modifier comes before the padding, so
 * the whole padded row responds to taps.
 */
@Composable
private fun VerticalMenuItem(
    text: String,
    onClick: () -> Unit = {}) {
    Box(
        modifier = Modifier
            .kimiClick { onClick() }
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        contentAlignment = Alignment.Center
    ) {
        KimiText(
            text,
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.uiT2Emphasized
        )
    }
}

/**
 * Close handler for a drag-dismiss of the bottom panel. It hides the keyboard, logs a close click,
 * then calls onClose.
 */
private fun cancelAskKimi(
    controller: SoftwareKeyboardController?,
    model: ChatModel,
    onClose: (Boolean) -> Unit,
    newChat: Boolean
) {
    controller?.hide()
    // When the state is not SendAttachment, the fallback uses MediaResult.EMPTY with newChat
    // false, so logging still runs with the current-chat labels.
    val askKimiState = model.askKimiState as? AskKimiState.SendAttachment
        ?: AskKimiState.SendAttachment(MediaResult.EMPTY, false)
    // The labels follow the state's newChat flag: true gives pic_ask_new_chat and
    // msh_pic_ask_new_chat, false gives the current-chat pair.
    KimiVTracker.dialogClick(
        askKimiState.mediaResult.enterFrom,
        if (askKimiState.newChat) "pic_ask_new_chat" else "pic_ask_current_chat",
        "close",
        if (askKimiState.newChat) "msh_pic_ask_new_chat" else "msh_pic_ask_current_chat"
    )
    // Forwards the newChat argument, not the state's flag. The bottom bar's only call passes true.
    onClose(newChat)
}

/**
 * Bottom input panel for the SendAttachment step, wrapped in a draggable container whose dismiss
 * runs cancelAskKimi.
 */
@Composable
private fun AskKimiBottomBar(
    isStreamCanceling: Boolean,
    askKimiUploadFileStatus: FileUploadInfo.Status,
    model: ChatModel,
    onClose: (Boolean) -> Unit
) {
    val onChatEvent = LocalOnChatEvent.current
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    // On each recomposition, the draggable state receives whether askKimiState is SendAttachment;
    // in every other state it receives false.
    val state = rememberDraggableToCloseState(model.askKimiState is AskKimiState.SendAttachment)
    val backgroundColor = KimiComposeTheme.colors.bgTertiary
    // Remembered on the keyboard controller, model and onClose, so the dismiss callback keeps its
    // identity while these stay the same.
    val cancelAskKimi = remember(softwareKeyboardController, model, onClose) {
        { cancelAskKimi(softwareKeyboardController, model, onClose, true) }
    }
    DraggableToClose(
        state = state,
        background = backgroundColor,
        onDismissRequest = cancelAskKimi
    ) {
        // Uses the same fallback as cancelAskKimi, so the panel still renders outside
        // SendAttachment with an empty media result and newChat false.
        val askKimiState = model.askKimiState as? AskKimiState.SendAttachment ?: AskKimiState.SendAttachment(MediaResult.EMPTY, false)
        val newChat = askKimiState.newChat
        // Width is capped at WidgetWidthSize.BIG. imePadding and navigationBarsPadding keep the
        // panel above the keyboard and the system bar.
        Column(
            modifier = Modifier
                .widthIn(max = WidgetWidthSize.BIG)
                .fillMaxWidth()
                .noRippleClickable {}
                .imePadding()
                .navigationBarsPadding()
                .padding(horizontal = 12.dp)
                .padding(bottom = 16.dp)
                .background(
                    KimiComposeTheme.colors.bgSecondary,
                    shape = RoundedCornerShape(12.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Holds the latest typed text written by onTextChange. It starts empty, and sending
            // replaces an empty value with the prompt text.
            var sendTypeRecord by remember {
                KimiMutableState("")
            }
            val whatInThePictureText = stringResource(Res.string.what_in_picture)
            // A new chat may send while the current stream is busy. The current session needs an
            // idle stream.
            val enableSend = newChat || model.isStreamIdle()
            // Worked cases: newChat false while streaming or canceling gives Streaming (stop
            // button). newChat true with the file parsed gives Send, even during a stream. newChat
            // false, idle, with the file not yet parsed gives SendDisable.
            val type = if (!newChat && (model.isStreaming() || model.isCanceling())) {
                SendButtonType.Streaming
            } else if (enableSend && model.askKimiUploadFile.fileParsed()) {
                SendButtonType.Send
            } else SendButtonType.SendDisable
            val mediaResult = askKimiState.mediaResult
            val onTextChange = remember { { text: String -> sendTypeRecord = text } }
            // sendTypeRecord is read through its delegate at click time, so the latest text is
            // used even though it is not a remember key. type is a key, so the lambda is rebuilt
            // whenever the button mode changes.
            val onSendClick = remember(type, onChatEvent, whatInThePictureText, askKimiState, onClose) {{
                if (type == SendButtonType.Streaming){
                    // In Streaming mode, the same button stops the current reply instead of
                    // sending.
                    onChatEvent(ChatEvents.CancelChat)
                } else {
                    // Empty input sends the localized what_in_picture prompt, the same string the
                    // text field shows as its placeholder.
                    val text = sendTypeRecord.ifEmpty { whatInThePictureText }
                    // Acts only when the sender reports success. On failure nothing happens here
                    // and the panel stays open.
                    val onSent = { isSuccess: Boolean ->
                        if (isSuccess) {
                            KimiVTracker.dialogClick(
                                askKimiState.mediaResult.enterFrom,
                                if (askKimiState.newChat) "pic_ask_new_chat" else "pic_ask_current_chat",
                                "send",
                                if (askKimiState.newChat) "msh_pic_ask_new_chat" else "msh_pic_ask_current_chat"
                            )
                            showToast(if (askKimiState.newChat) Res.string.sent_to_new_session else Res.string.sent_to_current_session)
                            // Passing false goes through onCloseReset: the state returns to None,
                            // then the caller's onClose(false) runs.
                            onClose(false)
                            // sendAttachmentToChat is not suspending. Launching on mainScope moves
                            // the refresh emit into a coroutine instead of running it inside this
                            // callback.
                            mainScope.launch {
                                sendAttachmentToChat()
                            }
                        }
                    }
                    // The text, the newChat flag of the current state and onSent go out together
                    // in one Send event.
                    onChatEvent(
                        ChatEvents.AskKimi(
                            ChatEvents.AskKimi.Send(
                                text,
                                newChat,
                                onSent
                            )
                        )
                    )
                }
            }}
            InputArea(model,
                askKimiUploadFileStatus,
                mediaResult,
                isStreamCanceling,
                type,
                onTextChange,
                onSendClick)
        }
    }
}

/**
 * Panel body: a thumbnail row, a hairline, then the text field (weighted to take the remaining
 * width) next to the 40dp send button.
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
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            InputFileList(askKimiUploadFileStatus, mediaResult)
        }

        Spacer(Modifier.fillMaxWidth().height(0.5.dp).background(KimiComposeTheme.colors.separatorsS1))
        Row(
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom,
        ) {
            Box(
                modifier = Modifier.heightIn(min = 40.dp).weight(1f).padding(start = 6.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // The text field keeps its own TextFieldValue, and only the plain text flows up
                // through onTextChange.
                InputTextField(onTextChange = onTextChange)
            }
            Spacer(modifier = Modifier.width(2.dp))
            // isCanceling is passed as showLoading, which overrides the button mode while a cancel
            // is in progress.
            SendActionButton(
                showLoading = isCanceling,
                sendButtonType = sendButtonType,
                onClick = onSendClick
            )
        }
    }
}

/**
 * A 72dp rounded thumbnail of the attachment, with an overlay that reflects the upload status.
 */
@Composable
private fun InputFileList(
    askKimiUploadFileStatus: FileUploadInfo.Status,
    mediaResult: MediaResult
) {
    Box(
        modifier = Modifier
            .size(72.dp)
            .clip(RoundedCornerShape(12.dp))
            .border(
                0.5.dp,
                KimiComposeTheme.colors.separatorsS1,
                RoundedCornerShape(12.dp)
            ),
        contentAlignment = Alignment.TopStart,
    ){
        LoadingAsyncImage(modifier = Modifier.fillMaxSize(), data = mediaResult.uri, hasPlaceholder = false)

        // The overlay appears only for these four statuses. Any other status shows the bare
        // thumbnail.
        if (askKimiUploadFileStatus is FileUploadInfo.Uploading || askKimiUploadFileStatus is FileUploadInfo.Parsing
            || askKimiUploadFileStatus is FileUploadInfo.UploadFailure || askKimiUploadFileStatus is FileUploadInfo.ParseFailure)
        {
            Box(
                modifier = Modifier.fillMaxSize().background(KimiComposeTheme.colors.fillsF4),
                contentAlignment = Alignment.Center
            ){
                // Parsing shows an indeterminate white spinner.
                if (askKimiUploadFileStatus is FileUploadInfo.Parsing){
                    LoadingContent(
                        modifier = Modifier.align(Alignment.Center).size(24.dp),
                        loadingType = LoadingType.Circle,
                        color = Color.White
                    )
                } else if (askKimiUploadFileStatus is FileUploadInfo.Uploading){
                    // progress is treated as a percentage, so 45 fills 0.45 of the ring. A value
                    // of 0 shows the indeterminate spinner instead.
                    if (askKimiUploadFileStatus.progress > 0){
                        // Keyed on the status object, so a new Uploading instance carrying new
                        // progress rebuilds the lambda.
                        val onProgress = remember(askKimiUploadFileStatus) {
                            {
                                askKimiUploadFileStatus.progress.toFloat() / 100f
                            }
                        }
                        CircularProgressIndicator(
                            progress = onProgress,
                            modifier = Modifier.align(Alignment.Center).size(24.dp),
                            color = KimiComposeTheme.colors.colorsKMBlue,
                            strokeWidth = 2.dp,
                            trackColor = Color.White,
                        )
                    } else {
                        LoadingContent(
                            modifier = Modifier.align(Alignment.Center).size(24.dp),
                            loadingType = LoadingType.Circle,
                            color = Color.White
                        )
                    }
                } else {
                    // The remaining cases are UploadFailure and ParseFailure, both shown as a red
                    // exclamation icon.
                    Icon(
                        painter = painterResource(Res.drawable.exclamation),
                        contentDescription = "icon_image_upload_failed",
                        modifier = Modifier.align(Alignment.Center).size(24.dp),
                        tint = KimiComposeTheme.colors.colorsRed
                    )
                }
            }
        }
    }
}

/**
 * A text field that owns its edit state, requests focus when it first appears and shows a
 * placeholder while empty.
 */
@Composable
private fun InputTextField(
    onTextChange: (String) -> Unit
){
    var textFieldValue by remember { KimiMutableState(TextFieldValue()) }
    val focusRequester = remember { FocusRequester() }

    // The Unit key runs the focus request once when the field enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit){
        focusRequester.safeRequestFocus()
    }

    // Updates the local state first so the field shows the edit, then forwards the text for
    // sending.
    val onValueChange = remember(onTextChange) {
        { newTextFieldValue: TextFieldValue ->
            textFieldValue = newTextFieldValue
            onTextChange(newTextFieldValue.text)
        }
    }
    // Shows up to 3 lines. The IME action is Default and no keyboard actions are set, so Enter is
    // not tied to sending.
    KimiTextField(
        value = textFieldValue,
        onValueChange = onValueChange,
        textStyle = TextStyle(
            color = KimiComposeTheme.colors.textPrimary,
            fontSize = 16.sp
        ),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Default
        ),
        maxLines = 3,
        cursorBrush = SolidColor(KimiComposeTheme.colors.textBrand),
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester),
        decorationBox = { innerTextField ->
            Box(
                contentAlignment = Alignment.CenterStart
            ) {
                // The placeholder is drawn only while the text is empty and is limited to one
                // line.
                if (textFieldValue.text.isEmpty()) {
                    KimiText(
                        text = stringResource(Res.string.what_in_picture),
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textCaption,
                            fontSize = 16.sp
                        ),
                        maxLines = 1,
                    )
                }
                // 放置输入框本体
                innerTextField()
            }
        }
    )
}

/**
 * Send button with four looks. showLoading is checked first and shows a faded spinner with no
 * click action.
 */
@Composable
private fun SendActionButton(
    modifier: Modifier = Modifier,
    showLoading: Boolean,
    sendButtonType: SendButtonType,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier.size(40.dp)
            .noRippleClickable {},
        contentAlignment = Alignment.TopStart,
    ) {
        // Read up front so the Send branch can clear focus before calling onClick.
        val focusManager = LocalFocusManager.current
        if (showLoading){
            Box(
                modifier = Modifier.fillMaxSize().alpha(0.4f).padding(6.dp),
                contentAlignment = Alignment.Center
            ){
                // The modifier parameter goes to the spinner here and is the base of each icon's
                // modifier below. The outer box does not use it.
                LoadingContent(
                    modifier,
                    loadingType = LoadingType.Circle,
                    color = KimiComposeTheme.colors.labelsPrimary
                )
            }
        } else if (sendButtonType == SendButtonType.Streaming){
            // Stop icon. onClick here is the bar's send handler, which emits CancelChat in
            // Streaming mode.
            Icon(
                painter = painterResource(Res.drawable.stop_f),
                contentDescription = stringResource(Res.string.description_send_message),
                modifier = modifier.fillMaxSize()
                    .kimiClick { onClick() }
                    .padding(6.dp),
                tint = KimiComposeTheme.colors.labelsPrimary
            )
        } else if (sendButtonType == SendButtonType.SendDisable){
            // Disabled look: 0.6 alpha and no click handler, so taps do nothing.
            Icon(
                painter = painterResource(Res.drawable.send_f),
                contentDescription = stringResource(Res.string.description_send_message),
                modifier = modifier.fillMaxSize()
                    .alpha(0.6f)
                    .padding(6.dp),
                tint = KimiComposeTheme.colors.labelsPrimary
            )
        } else {
            Icon(
                painter = painterResource(Res.drawable.send_f),
                contentDescription = stringResource(Res.string.description_send_message),
                modifier = modifier.fillMaxSize()
                    .kimiClick {
                        // Clearing focus first takes focus off the text field before the send is
                        // dispatched.
                        focusManager.safeClearFocus()
                        onClick.invoke()
                    }
                    .padding(6.dp),
                tint = KimiComposeTheme.colors.labelsPrimary
            )
        }
    }
}

/**
 * After an attachment went out through Ask Kimi: the history list is refreshed, since the send may
 * have started a new chat.
 */
private fun sendAttachmentToChat() {
    // Carries no data; the key alone signals the refresh.
    KimiEventBusCore.emit(KimiEventKeys.REFRESH_CHAT_HISTORY, Unit)
}
