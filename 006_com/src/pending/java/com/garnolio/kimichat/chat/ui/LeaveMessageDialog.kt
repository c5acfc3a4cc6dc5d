/*
 * Shows a bottom-anchored dialog where the user types a message tied to a reward and submits it.
 * LeaveMessageDialog hosts the content in a full-width alert dialog, and
 * DialogWithTextFieldContent layers a multi-line text field under a title row and a submit button.
 * The typed text lives in ChatModel.leaveMessageInputText, so it survives recomposition and is
 * what the submit action sends. Closing through the title icon clears the model's
 * inRewardLeaveMessageMode flag, while dismissing the dialog itself calls onDismiss.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.pay.RewardManager
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.tool.getChatModelForPreview
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_bubble_close
import kimi.composeapp.generated.resources.leave_message_field_hint
import kimi.composeapp.generated.resources.message_submit

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Turning off the platform default width lets the content span the whole screen width instead of
 * the narrower default dialog width. The default arguments make the function callable without
 * parameters for the preview.
 */
@Preview
@Composable
fun LeaveMessageDialog(model: ChatModel = getChatModelForPreview(), onEvent: (Event) -> Unit = {}, onDismiss: () -> Unit = {}) {
    BasicAlertDialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The same onEvent callback is passed down so typing and submitting reach the caller.
        DialogWithTextFieldContent(model, onEvent)
    }
}

@Composable
private fun DialogWithTextFieldContent(model: ChatModel = getChatModelForPreview(), onEvent: (Event) -> Unit = {}) {
    // Seeded from the text already held in the model, so reopening with earlier text enables the
    // submit button right away instead of waiting for the next keystroke.
    var hasInput by remember { mutableStateOf(!model.leaveMessageInputText.value.isEmpty()) }
    var hasFocus by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    var hintVisibility by remember { mutableStateOf(false) }
    // Read on every recomposition from the model, making the model, not local state, the source of
    // truth for the field's value.
    val text = model.leaveMessageInputText.value

    val textStyle = TextStyle(
        color = KimiComposeTheme.colors.textPrimary,
        fontSize = 16.sp
    )
    Column {
        // The weighted spacer takes all free height, pushing the rounded box to the bottom edge
        // like a sheet; hence only the top corners are rounded.
        Spacer(Modifier.weight(1f))
        // The Box stacks its children, so the title-and-button column drawn later sits over the
        // same 330dp area as the text field.
        Box(
            modifier = Modifier.background(
                color = KimiComposeTheme.colors.bubbleSurface,
                shape = RoundedCornerShape(
                    topStart = 16.dp,
                    topEnd = 16.dp,
                    bottomEnd = 0.dp,
                    bottomStart = 0.dp,
                )
            ),
            contentAlignment = Alignment.TopStart,
        ) {
            // Keyed on Unit, it runs once when the content enters composition, after the
            // focusRequester modifier is attached, so the field gets focus as the dialog appears.
            LaunchedEffect(Unit) {
                Log.d("LeaveCommentsDialog", "request focus")
                focusRequester.requestFocus()
            }
            // Each change writes the new text to the model, recomputes hasInput, and forwards a
            // ChatEvents.Input so the caller sees every keystroke.
            BasicTextField(
                value = text,
                onValueChange = { value ->
                    model.leaveMessageInputText.value = value
                    hasInput = value.isNotEmpty()
                    onEvent(ChatEvents.Input(value))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(330.dp)
                    .padding(
                        top = 66.dp,
                        start = 16.dp,
                        end = 16.dp
                    )
                    .focusRequester(focusRequester)
                    .onFocusChanged {
                        // Logs each focus change for debugging and mirrors it into hasFocus.
                        Log.d("LeaveCommentsDialog", "focus 状态 ${it} , 是否有焦点：${it.hasFocus} -----")
                        hasFocus = it.hasFocus
                    },
                textStyle = textStyle,
                keyboardActions = KeyboardActions(
                    onSend = {
                        focusManager.clearFocus()
                    }
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Default
                ),
                singleLine = false,
                cursorBrush = SolidColor(KimiComposeTheme.colors.textBrand),
                decorationBox = { innerTextField ->
                    Box(
                        modifier = Modifier
                            .padding(
                                start = 0.dp,
                                end = 0.dp,
                                bottom = 104.dp
                            )
                            .background(
                                color = KimiComposeTheme.colors.bubbleContainerSurface,
                                shape = RoundedCornerShape(16.dp)
                            )
                            .border(
                                width = 1.dp,
                                color = KimiComposeTheme.colors.brandNormal,
                                shape = RoundedCornerShape(16.dp)
                            )
                            .padding(8.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The hint shows only while the model text is empty, drawn under the inner
                        // field so the cursor stays visible over it.
                        if (model.leaveMessageInputText.value.isEmpty()) {
                            KimiText(
                                text = stringResource(resource = Res.string.leave_message_field_hint),
                                color = KimiComposeTheme.colors.textCaption,
                                fontSize = 16.sp
                            )
                        }
                        // The 104dp bottom padding of this decoration keeps the bordered input
                        // area clear of the submit button that the overlay column places at the
                        // bottom of the same 330dp height.
                        innerTextField()
                    }
                },
                readOnly = false
            )
            // Matching the text field's 330dp height, this column lines up with it; its 16dp
            // padding plus the 56dp title row is why the field starts 66dp down.
            Column(modifier = Modifier.height(330.dp).padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // Closing only clears inRewardLeaveMessageMode in the model; it does not call
                // onDismiss.
                Title {
                    model.inRewardLeaveMessageMode.value = false
                }
                // The weighted spacer pushes the button to the bottom of the column.
                Spacer(modifier = Modifier.weight(1f))
                // Enabled only with text and no request in flight. With text while a request runs,
                // enable is false and showLoadingWhenDisable is true, so the disabled state asks
                // for loading; with empty text both are false and the button is simply disabled.
                val submitButtonStyle = KimiButtonStyle(
                    text = stringResource(resource = Res.string.message_submit),
                    enable = hasInput && !model.rewardLeaveMessageRequesting.value,
                    showLoadingWhenDisable = hasInput,
                )
                KimiButton(style = submitButtonStyle) {
                    // Sends the current model text together with the trade id held by
                    // RewardManager at click time.
                    onEvent(ChatEvents.LeaveMessage(model.leaveMessageInputText.value, RewardManager.leaveMessageTradeId.value))
                }
                // Keeps 8dp between the button and the column's bottom padding.
                Spacer(modifier = Modifier.size(8.dp))
            }
        }
    }
}

@Composable
private fun Title(onClose: () -> Unit) {
    // A fixed 56dp row centers its children vertically; the weighted spacer pushes the close icon
    // to the far end.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title is a literal string, unlike the hint and button text, which come from
        // resources.
        KimiText(
            text = "留个言",
            modifier = Modifier
                .padding(bottom = 24.dp),
            color = KimiComposeTheme.colors.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
        Spacer(modifier = Modifier.weight(1f))
        // The icon shares the title's 24dp bottom padding so both sit at the same height inside
        // the row.
        Icon(
            painter = painterResource(resource = Res.drawable.icon_bubble_close),
            contentDescription = "close",
            modifier = Modifier
                .padding(bottom = 24.dp)
                .size(24.dp)
                .noRippleClickable {
                    // Clicks go through noRippleClickable, so the icon shows no ripple when
                    // tapped.
                    onClose()
                },
            tint = KimiComposeTheme.colors.iconPrimary
        )
    }
}
