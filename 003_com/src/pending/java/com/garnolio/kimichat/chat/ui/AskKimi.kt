/*
 * Composes the flow for asking about a picture in chat, driven entirely by fields on ChatModel.
 * When askKimiState is AttachmentSelected, a bottom dialog offers the current session, a new
 * session or cancel, and each choice is forwarded as a ChatEvents.AskKimi event through
 * LocalOnChatEvent. The bottom bar is composed on every call of AskKimi and shows the attachment
 * thumbnail with upload progress or failure, a text field and a send/stop button whose mode comes
 * from the model's stream flags and upload status. A successful send and a close both end in the
 * onClose lambda, which resets askKimiState to None.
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
import androidx.compose.material3.Icon
import androidx.compose.material3.CircularProgressIndicator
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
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
import com.garnolio.kimichat.common.executor.mainScope
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.components.DragToCloseDialog
import com.garnolio.kimichat.ui.components.DraggableToClose
import com.garnolio.kimichat.ui.components.rememberDraggableToCloseState
import com.garnolio.kimichat.ui.components.LoadingAsyncImage
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.description_send_message
import kimi.shared.generated.resources.exclamation
import kimi.shared.generated.resources.icon_dialog_close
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
 * Entry point: the menu is composed only for AttachmentSelected, while the bottom bar is composed
 * whatever the state and reads the attachment out of askKimiState itself.
 */
@Composable
fun AskKimi(model: ChatModel, controller: DrawerController? = null) {
    when (val typeState = model.askKimiState) {
        is AskKimiState.AttachmentSelected -> {
            // remember(model) keeps one close lambda instance across recompositions while the
            // model is unchanged, so the child is not handed a new lambda on every pass.
            AskKimiMenu(typeState, controller, remember(model) {
                { model.askKimiState = AskKimiState.None }
            })
        }
        else -> {}
    }
    AskKimiBottomBar(
        model.isCanceling,
        model.askKimiUploadFile.status,
        model,
        remember(model) {
            { model.askKimiState = AskKimiState.None }
        }
    )
}

/**
 * Choice dialog for a selected attachment; the two send items emit events but do not call onClose,
 * and only Cancel or dismissal does.
 */
@Composable
fun AskKimiMenu(
    askKimiState: AskKimiState.AttachmentSelected,
    drawerController: DrawerController? = null,
    onClose: () -> Unit = {},
) {
    val onChatEvent = LocalOnChatEvent.current
    // Shared by dialog dismissal and the Cancel item, so both paths log the same tracker click
    // with the media result's enterFrom and id before closing.
    val cancelMenu = {
        KimiVTracker.clickCancelAskBtn(
            askKimiState.mediaResult.enterFrom,
            askKimiState.mediaResult.id
        )
        onClose()
    }
    // dismissOnClickOutside is false, so closing goes through onDismissRequest or the Cancel item,
    // and both run cancelMenu.
    DragToCloseDialog(true, onDismissRequest = cancelMenu, dismissOnClickOutside = false) {
        Column(
            modifier = Modifier.clip(RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp))
                .background(KimiComposeTheme.colors.bgGpSecondary)
                .navigationBarsPadding()
        ) {
            // Current-session option: closes the drawer if one was passed, then emits
            // SelectSendType with false; the new-session option below differs only by passing
            // true.
            VerticalMenuItem(stringResource(Res.string.open_current_session_ask)) {
                drawerController?.closeDrawer(false)
                onChatEvent(
                    ChatEvents.AskKimi(
                        ChatEvents.AskKimi.SelectSendType(askKimiState.mediaResult, false)
                    )
                )
            }
            // A 0.5dp separator between the two send options; the 4dp filled gap below sets Cancel
            // apart.
            Spacer(
                modifier = Modifier.fillMaxWidth().height(0.5.dp)
                    .background(KimiComposeTheme.colors.separatorsS1)
            )
            VerticalMenuItem(stringResource(Res.string.open_new_session_ask)) {
                drawerController?.closeDrawer(false)
                onChatEvent(
                    ChatEvents.AskKimi(
                        ChatEvents.AskKimi.SelectSendType(askKimiState.mediaResult, true)
                    )
                )
            }
            Spacer(
                modifier = Modifier.fillMaxWidth().height(4.dp)
                    .background(KimiComposeTheme.colors.fillsF2)
            )
            VerticalMenuItem(stringResource(Res.string.cancel)) { cancelMenu() }
        }
    }
}

/**
 * Full-width row with centred text; kimiClick is applied before padding, so the padded area is
 * part of the touch target.
 */
@Composable
private fun VerticalMenuItem(text: String, onClick: () -> Unit = {}) {
    Box(
        modifier = Modifier
            .kimiClick { onClick() }
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 20.dp),
        contentAlignment = Alignment.Center
    ) {
        KimiText(
            text = text,
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.uiT2Emphasized
        )
    }
}

/**
 * Title at the start, with the weighted Spacer pushing the 24dp close icon to the far end; tapping
 * the icon calls onClose without a ripple.
 */
@Composable
private fun TitleBar(title: String, onClose: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        KimiText(
            title,
            style = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight(600),
                textAlign = TextAlign.Center,
                lineHeight = 26.sp,
            )
        )
        //占位
        Spacer(Modifier.weight(1f))
        Icon(
            painter = painterResource(Res.drawable.icon_dialog_close),
            null,
            Modifier
                .size(24.dp)
                .noRippleClickable { onClose() },
            KimiComposeTheme.colors.iconPrimary
        )
    }
}

/**
 * Card holding the thumbnail, text input and send button; isStreamCanceling and status come from
 * AskKimi, while everything else is read from the model here.
 */
@Composable
private fun AskKimiBottomBar(
    isStreamCanceling: Boolean,
    status: FileUploadInfo.Status,
    model: ChatModel,
    onClose: () -> Unit,
) {
    val onChatEvent = LocalOnChatEvent.current
    val controller = LocalSoftwareKeyboardController.current
    // The drag state is created from whether the current state is SendAttachment.
    val dragState = rememberDraggableToCloseState(model.askKimiState is AskKimiState.SendAttachment)
    // The cancel lambda is remembered with controller, model and onClose as keys, so it is rebuilt
    // only when one of them changes.
    DraggableToClose(
        dragToCloseState = dragState,
        windowBg = KimiComposeTheme.colors.bgTertiary,
        shadowColor = KimiComposeTheme.colors.fillsF3,
        cancelBottomBar = remember(controller, model, onClose) {
            {
                cancelBottomBar(controller, model, onClose)
            }
        }
    ) {
        // Ensure non-null by creating a default SendAttachment instance when needed
        val attachment: AskKimiState.SendAttachment =
            (model.askKimiState as? AskKimiState.SendAttachment)
                ?: AskKimiState.SendAttachment(MediaResult.EMPTY, false)
        // widthIn then fillMaxWidth caps the card width on wide screens; imePadding and
        // navigationBarsPadding lift it above the keyboard and navigation bar, and the background
        // is drawn after the padding so the rounded fill sits inside the 12dp side and 16dp bottom
        // margins.
        Column(
            modifier = Modifier
                .widthIn(max = WidgetWidthSize.BIG)
                .fillMaxWidth()
                .noRippleClickable {}
                .imePadding()
                .navigationBarsPadding()
                .padding(horizontal = 12.dp)
                .padding(bottom = 16.dp)
                .background(KimiComposeTheme.colors.bgSecondary, RoundedCornerShape(12.dp))
        ) {
            // Plain text mirrored from InputTextField through onValueChange; remembered without
            // keys, so it lasts across recompositions but not after the bar leaves composition.
            val inputState = remember { KimiMutableState("") }
            // Resolved here because stringResource can only be called during composition, not
            // inside the onSend callback that uses it as fallback text.
            val placeholderWhatInPicture = stringResource(Res.string.what_in_picture)
            // Disabled unless the stream is idle, was canceled or the target is a new chat.
            // Example: a current-session send while a reply streams (idle false, canceled false,
            // newChat false) gives true.
            val sendBtnDisable = !(model.isStreamIdle || model.isCanceled || attachment.newChat)
            // Stop mode only applies to the current session: with newChat true this is always
            // false, even while the model streams.
            val sendBtnStreaming =
                (!attachment.newChat && model.isStreaming && !model.isCanceled)
            // Checks run in order, with streaming first, then disabled. Example: newChat true with
            // a parsed file gives Send; the same with the file still uploading falls to
            // SendDisable.
            val sendBtnType = when {
                sendBtnStreaming -> SendButtonType.Streaming
                sendBtnDisable -> SendButtonType.SendDisable
                model.askKimiUploadFile.fileParsed() -> SendButtonType.Send
                else -> SendButtonType.SendDisable
            }
            InputArea(
                model = model,
                status = status,
                result = attachment.mediaResult,
                onValueChange = remember { { inputState.value = it } },
                canceling = isStreamCanceling,
                type = sendBtnType,
                onSend = {
                    when (sendBtnType) {
                        // In stop mode the button cancels the running chat instead of sending.
                        SendButtonType.Streaming -> onChatEvent(ChatEvents.CancelChat)
                        else -> {
                            // Empty input is sent as the placeholder question; the trailing lambda
                            // receives whether the send succeeded.
                            val askKimi =
                                ChatEvents.AskKimi(
                                    ChatEvents.AskKimi.Send(
                                        inputState.value.ifEmpty { placeholderWhatInPicture },
                                        attachment.newChat
                                    ) { isSuccessful ->
                                        if (isSuccessful) {
                                            // Tracker labels depend on newChat, so current-session
                                            // and new-session sends are logged apart.
                                            KimiVTracker.dialogClick(
                                                attachment.mediaResult.enterFrom,
                                                if (attachment.newChat) "pic_ask_new_chat" else "pic_ask_current_chat",
                                                "send",
                                                if (attachment.newChat) "msh_pic_ask_new_chat" else "msh_pic_ask_current_chat"
                                            )
                                            // The toast names the session the message went to,
                                            // using the same newChat flag.
                                            showToast(
                                                if (attachment.newChat) Res.string.sent_to_new_session
                                                else Res.string.sent_to_current_session
                                            )
                                            // onClose is the lambda from AskKimi, so this resets
                                            // askKimiState to None.
                                            onClose()
                                            // Launched on mainScope rather than a
                                            // composition-bound scope, so the call does not depend
                                            // on this composable staying in composition after the
                                            // state reset.
                                            mainScope.launch { askKimiAttachmentSent() }
                                        }
                                    }
                                )
                            // On a failed send the callback does nothing, so the bar stays open
                            // with the typed text kept.
                            onChatEvent(askKimi)
                        }
                    }
                }
            )
        }
    }
}

/**
 * Thumbnail row, a 0.5dp separator, then the text field beside the send button; it holds no state
 * and passes input and clicks straight up.
 */
@Composable
private fun InputArea(
    model: ChatModel,
    status: FileUploadInfo.Status,
    result: MediaResult,
    canceling: Boolean,
    type: SendButtonType,
    onValueChange: (String) -> Unit,
    onSend: () -> Unit,
) {
    Column(Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            InputFileList(status, result)
        }
        Spacer(
            modifier = Modifier.fillMaxWidth().height(0.5.dp)
                .background(KimiComposeTheme.colors.separatorsS1)
        )
        Row(
            Modifier.padding(horizontal = 6.dp, vertical = 8.dp),
            verticalAlignment = Alignment.Bottom
        ) {
            // weight(1f) gives the field all width left over after the 40dp button and 2dp spacer,
            // and heightIn keeps it at least as tall as the button.
            Box(
                modifier = Modifier.heightIn(min = 40.dp).weight(1f).padding(start = 6.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                InputTextField(onValueChange)
            }
            Spacer(Modifier.width(2.dp))
            SendActionButton(
                canceling = canceling,
                type = type,
                onClick = onSend
            )
        }
    }
}

/**
 * A 72dp rounded thumbnail of the media uri; a dimmed overlay is added only for Uploading,
 * UploadFailure and ParseFailure, so any other status shows the bare image.
 */
@Composable
private fun InputFileList(status: FileUploadInfo.Status, result: MediaResult) {
    Box(
        modifier = Modifier
            .size(72.dp)
            .clip(RoundedCornerShape(12.dp))
            .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(12.dp)),
    ) {
        LoadingAsyncImage(Modifier.fillMaxSize(), result.uri, animate = false)
        if (status is FileUploadInfo.Uploading || status is FileUploadInfo.UploadFailure || status is FileUploadInfo.ParseFailure) {
            Box(
                modifier = Modifier.fillMaxSize().background(KimiComposeTheme.colors.fillsF4),
                contentAlignment = Alignment.Center
            ) {
                if (status is FileUploadInfo.Uploading) {
                    // Progress is treated as 0–100 and scaled to 0–1: 45 becomes 0.45. At 0 an
                    // indeterminate white spinner is shown instead.
                    if (status.progress > 0) {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .size(24.dp),
                            progress = { status.progress / 100f },
                            color = KimiComposeTheme.colors.colorsKMBlue,
                            trackColor = Color.White,
                            strokeWidth = 2.dp,
                        )
                    } else {
                        LoadingContent(
                            Modifier.align(Alignment.Center).size(24.dp),
                            LoadingType.Circle,
                            Color.White
                        )
                    }
                } else {
                    // UploadFailure and ParseFailure share the same red exclamation icon.
                    Icon(
                        painterResource(Res.drawable.exclamation),
                        "icon_image_upload_failed",
                        Modifier.align(Alignment.Center).size(24.dp),
                        KimiComposeTheme.colors.colorsRed
                    )
                }
            }
        }
    }
}

/**
 * Keeps its own TextFieldValue with text and selection, and passes only the text upward, so the
 * parent can read the input but cannot set it.
 */
@Composable
private fun InputTextField(onValueChange: (String) -> Unit) {
    var textFieldValue by remember {
        KimiMutableState(
            TextFieldValue(
                ""
            )
        )
    }
    val focusRequester = remember { FocusRequester() }
    // The Unit key runs this once on entering composition, so focus is requested on first display
    // only.
    LaunchedEffect(key1 = Unit) { focusRequester.requestFocus() }
    // ImeAction.Default means the keyboard action does not send; sending only happens through the
    // button. Input grows to at most 3 lines.
    KimiTextField(
        value = textFieldValue,
        onValueChange = remember(onValueChange) {
            {
                // The local value is updated first so the field shows the edit and the caret, then
                // the parent receives the new text.
                textFieldValue = it
                onValueChange(it.text)
            }
        },
        modifier = Modifier.fillMaxWidth()
            .focusRequester(focusRequester = focusRequester),
        textStyle = TextStyle(
            color = KimiComposeTheme.colors.textPrimary,
            fontSize = 16.sp,
        ),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Default,
        ),
        maxLines = 3,
        cursorBrush = SolidColor(KimiComposeTheme.colors.textBrand)
    ) { innerTextField ->
        Box(contentAlignment = Alignment.CenterStart) {
            // The placeholder is stacked under the inner field in the same Box and drawn only
            // while the text is empty.
            if (textFieldValue.text.isEmpty()) {
                KimiText(
                    text = stringResource(Res.string.what_in_picture),
                    maxLines = 1,
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textCaption,
                        fontSize = 16.sp,
                    ),
                )
            }
            innerTextField()
        }
    }
}

/**
 * Outer 40dp box with an empty tap handler; the branches pick spinner, stop, disabled or send. The
 * modifier parameter defaults to a plain Modifier and is only applied to the inner content.
 */
@Composable
private fun SendActionButton(
    modifier: Modifier = Modifier,
    canceling: Boolean,
    type: SendButtonType,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .size(40.dp)
            .noRippleClickable { },
        contentAlignment = Alignment.TopStart
    ) {
        val focusManager = LocalFocusManager.current
        // Canceling takes priority over type: a dimmed spinner with no click handler is shown,
        // whatever the button mode.
        if (canceling) {
            Box(
                Modifier.fillMaxSize().alpha(0.4f).padding(6.dp),
                contentAlignment = Alignment.Center
            ) {
                LoadingContent(modifier, LoadingType.Circle, KimiComposeTheme.colors.labelsPrimary)
            }
        } else if (type == SendButtonType.Streaming) {
            // Stop icon; its tap calls onClick, which AskKimiBottomBar maps to CancelChat.
            Icon(
                modifier = modifier
                    .fillMaxSize()
                    .kimiClick { onClick() }
                    .padding(6.dp),
                painter = painterResource(Res.drawable.stop_f),
                contentDescription = stringResource(Res.string.description_send_message),
                tint = KimiComposeTheme.colors.labelsPrimary
            )
        } else if (type == SendButtonType.SendDisable) {
            // Disabled send icon at 0.6 alpha with no click handler, so taps do nothing.
            Icon(
                modifier = modifier.fillMaxSize().alpha(0.6f).padding(6.dp),
                painter = painterResource(Res.drawable.send_f),
                contentDescription = stringResource(Res.string.description_send_message),
                tint = KimiComposeTheme.colors.labelsPrimary,
            )
        } else {
            // Enabled send: only this branch calls safeClearFocus before onClick; the stop branch
            // leaves focus as it is.
            Icon(
                modifier = modifier.fillMaxSize().kimiClick {
                    focusManager.safeClearFocus()
                    onClick()
                }.padding(6.dp),
                painter = painterResource(Res.drawable.send_f),
                contentDescription = stringResource(Res.string.description_send_message),
                tint = KimiComposeTheme.colors.labelsPrimary
            )
        }
    }
}

/**
 * Close path for the bar: hides the keyboard, logs the close and then calls onClose. If the state
 * is not SendAttachment, the fallback gives an empty MediaResult and newChat false, so the click
 * is logged as "pic_ask_current_chat".
 */
private fun cancelBottomBar(
    controller: SoftwareKeyboardController?,
    model: ChatModel,
    onClose: () -> Unit
) {
    controller?.hide()
    val attachment = (model.askKimiState as? AskKimiState.SendAttachment)
        ?: AskKimiState.SendAttachment(MediaResult.EMPTY, false)
    KimiVTracker.dialogClick(
        attachment.mediaResult.enterFrom,
        if (attachment.newChat) "pic_ask_new_chat" else "pic_ask_current_chat",
        "close",
        if (attachment.newChat) "msh_pic_ask_new_chat" else "msh_pic_ask_current_chat"
    )
    onClose()
}
