/*
 * Drives a two-step flow for asking about a picked image, keyed on the askKimiState held by
 * ChatModel. While that state is AttachmentSelected, an action sheet offers "ask in the current
 * conversation" or "start a new conversation"; each choice sends a SelectSendType event. While the
 * state is SendAttachment, a dimmed overlay shows a bottom card with a prompt field, the image
 * thumbnail with its upload status, and a send button whose mode comes from the model's streaming
 * flags and askKimiUploadFile. Closing by scrim, close icon, back press or a successful send sets
 * askKimiState to None, and the overlay then leaves the composition.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.painterResource
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_dialog_close
import kimi.composeapp.generated.resources.icon_image_upload_failed
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.KimiVTracker
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.ui.drawer.DrawerController
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.AskKimiState
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.CustomKeySubcomposeAsyncImage
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.sheet.ActionSheetItem
import com.garnolio.kimichat.ui.sheet.KimiActionSheet
import com.garnolio.kimichat.ui.sheet.rememberActionSheetState
import kotlinx.coroutines.launch

/**
 * Passes whether the state is AttachmentSelected to rememberActionSheetState, so the sheet follows
 * the model's state and not a local flag.
 */
@Composable
fun AskKimi(model: ChatModel, onEvent:(Event) -> Unit, controller: DrawerController) {
    val actionSheetState = rememberActionSheetState(model.askKimiState.value is AskKimiState.AttachmentSelected)
    KimiActionSheet(actionSheetState, arrayOf(
        ActionSheetItem.normalItem("向当前会话提问") {
            // Each item closes the drawer with false before casting. The cast assumes the state is
            // still AttachmentSelected when the item is tapped.
            controller.closeDrawer(false)
            val askState = model.askKimiState.value as AskKimiState.AttachmentSelected
            // The boolean in SelectSendType is false here for the current conversation and true in
            // the next item for a new one.
            onEvent(ChatEvents.AskKimi(ChatEvents.AskKimi.SelectSendType(askState.mediaResult, false)))
        },
        ActionSheetItem.normalItem("开启新会话提问") {
            controller.closeDrawer(false)
            val askState = model.askKimiState.value as AskKimiState.AttachmentSelected
            onEvent(ChatEvents.AskKimi(ChatEvents.AskKimi.SelectSendType(askState.mediaResult, true)))
        }
    ).toList(), ActionSheetItem.bottomItem() {
    }, onDismissRequest = {
        val askState = model.askKimiState.value
        if (askState is AskKimiState.AttachmentSelected) {
            // Dismissal only tracks and resets while the state is still AttachmentSelected. If a
            // choice has already moved the state on, for example to SendAttachment, this leaves it
            // untouched.
            KimiVTracker.clickCancelAskBtn(askState.mediaResult.enterFrom, askState.mediaResult.id)
            model.askKimiState.value = AskKimiState.None
        }
    })

    // The bottom bar exists only while the state is SendAttachment. A back press resets the state
    // to None directly, so unlike cancel() it records no close click.
    if (model.askKimiState.value is AskKimiState.SendAttachment) {
        BackHandler {
            model.askKimiState.value = AskKimiState.None
        }
        val state = model.askKimiState.value as AskKimiState.SendAttachment
        // The close request simply resets the state to None. The bar disappears because this
        // branch stops matching on the next recomposition.
        AskKimiBottomBar(model, onEvent, state) {
            model.askKimiState.value = AskKimiState.None
        }
    }
}

@Composable
private fun AskKimiBottomBar(model: ChatModel, onEvent: (Event) -> Unit, state: AskKimiState.SendAttachment, onCloseRequest: () -> Unit) {
    // A full-screen scrim at 30% black. A tap anywhere outside the card goes through cancel(),
    // which records the close before closing.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.3f))
            .noRippleClickable {
                cancel(state, onCloseRequest)
            },
        contentAlignment = Alignment.BottomCenter
    ) {
        // The card's empty noRippleClickable consumes taps so they do not fall through to the
        // scrim's cancel. imePadding and navigationBarsPadding lift the content above the keyboard
        // and the system bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    KimiComposeTheme.colors.bgShareActionCard,
                    RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp
                    )
                )
                .noRippleClickable { }
                .padding(16.dp)
                .imePadding()
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Bottom
        ) {
            TitleBar(if (state.newChat) "开启新会话提问" else "向当前会话提问") {
                cancel(state, onCloseRequest)
            }
            Spacer(modifier = Modifier.height(16.dp))

            // The result is Streaming whenever the model is streaming and not canceled. Otherwise
            // it is Send only if the stream is idle or canceled and the uploaded file is parsed,
            // and SendDisable in every other case. For example, not streaming, idle and parse
            // unfinished gives SendDisable; streaming but canceled with a parsed file gives Send.
            val sendButtonType = derivedStateOf {
                if (!model.isStreaming() || model.isCanceled()) {
                    if ((model.isStreamIdle() || model.isCanceled()) &&  model.askKimiUploadFile.value.fileParsed()) SendButtonType.Send else SendButtonType.SendDisable
                } else {
                    SendButtonType.Streaming
                }
            }
            // Holds the plain text pushed up from InputTextField, which keeps its own
            // TextFieldValue. remember keeps it across recompositions of this bar.
            var inputContent by remember {
                mutableStateOf("")
            }

            InputArea(
                model, state.mediaResult, model.isCanceling(),
                sendButtonType.value,
                {
                    inputContent = it
                },
                {
                   // One button serves three modes. Streaming sends CancelChat, Send submits the
                   // prompt, and SendDisable does nothing.
                   if (sendButtonType.value == SendButtonType.Streaming) {
                       onEvent(ChatEvents.CancelChat)
                   } else if (sendButtonType.value == SendButtonType.Send) {
                       // An empty prompt falls back to "What's in this picture?", the same text
                       // InputTextField shows as its placeholder. Sending with no input therefore
                       // asks exactly what the hint suggests.
                       val text = inputContent.ifEmpty { "这图里是什么？" }
                       onEvent(ChatEvents.AskKimi(ChatEvents.AskKimi.Send(text, state.newChat) {
                           // The callback's boolean gates all follow-up. Only on true does it
                           // record the send, show a toast, close the bar and request a
                           // chat-history refresh.
                           if (it) {
                               KimiVTracker.dialogClick(state.mediaResult.enterFrom, if (state.newChat) "pic_ask_new_chat" else "pic_ask_current_chat", "send", if (state.newChat) "msh_pic_ask_new_chat" else "msh_pic_ask_current_chat")
                               showToast(if (state.newChat) "已发送至新会话，可前往历史记录查看最新回复" else "已发送至当前会话")
                               onCloseRequest()
                               // The emit runs on kimiScope rather than a composition-bound scope.
                               // It is therefore not tied to this bar, which onCloseRequest has
                               // just removed.
                               kimiScope.launch {
                                   KimiEventBusCore.emit(KimiEventKeys.REFRESH_CHAT_HISTORY, Unit)
                               }
                           }
                       }))
                   }
                }
            )
        }
    }

}

/**
 * Records a "close" click with the same page and element names the send path uses, chosen by
 * newChat, and then closes. The scrim tap and the title's close icon use this; the back handler
 * does not.
 */
private fun cancel(state: AskKimiState.SendAttachment, onCloseRequest: () -> Unit) {
    KimiVTracker.dialogClick(state.mediaResult.enterFrom, if (state.newChat) "pic_ask_new_chat" else "pic_ask_current_chat", "close", if (state.newChat) "msh_pic_ask_new_chat" else "msh_pic_ask_current_chat")
    onCloseRequest()
}

/**
 * The weighted spacer pushes the close icon to the far end, whatever the title's length.
 */
@Composable
private fun TitleBar( text: String, onCloseRequest: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        KimiText(
            text=text,
            style = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight(weight = 600),
                textAlign = TextAlign.Center,
                lineHeight = 26.sp,
            )
        )
        Spacer(modifier = Modifier.weight(1.0f))
        Icon(painter = painterResource(Res.drawable.icon_dialog_close), contentDescription = null,
            modifier = Modifier.size(24.dp).noRippleClickable {
                onCloseRequest()
            },
            tint = KimiComposeTheme.colors.iconPrimary
        )
    }
}

/**
 * Children are aligned to the bottom, so the send button stays level with the bottom of the input
 * column as it grows with up to three text lines.
 */
@Composable
private fun InputArea(model: ChatModel, result: MediaResult, canceling: Boolean, sendButtonType: SendButtonType, onTextChange: (String) -> Unit, onSendClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Bottom
    ) {
        InputAreaInput(model, result, onTextChange)
        Spacer(Modifier.size(8.dp))
        InputAreaSendButton(canceling, sendButtonType, onSendClick)
    }
}

/**
 * weight(1f) gives this column all the width left after the 8dp spacer and the 40dp send button.
 */
@Composable
private fun RowScope.InputAreaInput(model: ChatModel, result: MediaResult, onTextChange: (String) -> Unit) {
    val shadowColor = Color.Black.copy(alpha = 0.6f)
    Column(modifier = Modifier
        .weight(1f)
        .shadow(
            elevation = 10.dp,
            shape = RoundedCornerShape(16.dp),
            ambientColor = shadowColor,
            spotColor = shadowColor
        )
        .border(
            0.6f.dp,
            KimiComposeTheme.colors.borderNormal,
            RoundedCornerShape(16.dp)
        )
        .background(KimiComposeTheme.colors.surfacePrimary, RoundedCornerShape(16.dp))
        .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        InputTextField(onTextChange)
        Spacer(modifier = Modifier.height(16.dp))

        Box(
            modifier = Modifier
                .size(56.dp)
                .clip(RoundedCornerShape(8.dp))
                .border(0.6f.dp, KimiComposeTheme.colors.borderNormal, RoundedCornerShape(8.dp)),
            contentAlignment = Alignment.Center
        ) {
            // Loads the thumbnail with a cache key from MediaResult.getPreviewUriKey instead of
            // the raw uri. The empty loading slot shows nothing while the image loads.
            CustomKeySubcomposeAsyncImage(
                model = result.uri,
                customKey = MediaResult.getPreviewUriKey(result.uri),
                modifier = Modifier.fillMaxSize(),
                contentDescription = "image",
                contentScale = ContentScale.Crop,
                loading = {

                }
            )
            // Overlays the upload status on the thumbnail. A failure shows an icon. Uploading
            // shows a ring fed progress divided by 100, so a progress of 45 draws 0.45 of the
            // ring. Any other status leaves the image bare.
            val status = model.askKimiUploadFile.value.status.value
            when(status) {
                is FileUploadInfo.UploadFailure -> {
                    Image(painter = painterResource(Res.drawable.icon_image_upload_failed), contentDescription = "icon_image_upload_failed", modifier = Modifier.align(Alignment.Center).size(24.dp))
                }
                is FileUploadInfo.Uploading -> {
                    CircularProgressIndicator(
                        progress = { status.progress / 100f },
                        modifier = Modifier.align(Alignment.Center).size(20.dp),
                        color = KimiComposeTheme.colors.iconBrand,
                        trackColor = Color.White,
                        strokeWidth = 2.dp
                    )
                }
                else -> {

                }
            }
        }
    }
}

@Composable
private fun InputTextField(onTextChange: (String) -> Unit) {
    // Keeps a full TextFieldValue so cursor and selection survive recomposition, while only the
    // plain text is passed to onTextChange.
    var textValue by remember { mutableStateOf(TextFieldValue()) }
    val focusRequester = remember { FocusRequester() }

    // Keying on Unit runs this once when the field enters the composition, so it is focused as
    // soon as the bar appears.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    KimiTextField(
        value = textValue,
        onValueChange = {
            textValue = it
            onTextChange(it.text)
                        },
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester),
        maxLines = 3,
        textStyle = TextStyle(
            color = KimiComposeTheme.colors.textPrimary,
            fontSize = 16.sp,
        ),
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
            imeAction = ImeAction.Default
        ),
        cursorBrush = SolidColor(KimiComposeTheme.colors.textBrand),
        decorationBox = { innerTextField ->
            Box(
                contentAlignment = Alignment.CenterStart
            ) {
                // The placeholder is drawn only while the text is empty, and before
                // innerTextField, so the cursor renders over it.
                if (textValue.text.isEmpty()) {
                    KimiText(
                        text = "这图里是什么？",
                        maxLines = 1,
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textCaption,
                            fontSize = 16.sp,
                        )
                    )
                }
                innerTextField()
            }
        }
    )
}

/**
 * Draws the "sending" icon only for Streaming. Send and SendDisable share the "send" icon, and a
 * tap in SendDisable still reaches onSendClick, which ignores it.
 */
@Composable
private fun InputAreaSendButton(canceling: Boolean, sendButtonType: SendButtonType, onSendClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(40.dp)
            .shadow(
                elevation = 4.dp,
                shape = RoundedCornerShape(20.dp),
                spotColor = KimiComposeTheme.colors.shadow
            ),
        contentAlignment = Alignment.Center
    ) {
        val resource = when (sendButtonType) {
            SendButtonType.Streaming -> KimiComposeTheme.icons.sending
            else -> KimiComposeTheme.icons.send
        }
        // While a cancel is in progress, a circular loader replaces the clickable icon, so the
        // button takes no taps until canceling ends.
        if (!canceling) {
            // 发送按钮
            Image(
                painter = painterResource(resource),
                contentDescription = "send_message",
                modifier = Modifier
                    .fillMaxSize()
                    .noRippleClickable(singleClick = true) {
                        onSendClick()
                    },
            )
        } else {
            LoadingContent(modifier = Modifier.fillMaxSize().padding(8.dp), loadingType = LoadingType.Circle)
        }
    }
}
