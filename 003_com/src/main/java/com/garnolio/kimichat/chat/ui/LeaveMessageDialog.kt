/*
 * Shows a bottom-anchored dialog where the user types a leave-message and submits it.
 * LeaveMessageDialog hosts the content in KimiBasicAlertDialog. DialogWithTextFieldContent seeds
 * its local text state from model.leaveMessageInputText, writes every edit back to the model and
 * forwards it as ChatEvents.Input. On submit it sends ChatEvents.LeaveMessage with the current
 * trade id from RewardManager. The text field and a column holding Title and the submit button
 * share one Box and overlap. The field's 66dp top padding and its decoration's 104dp bottom
 * padding keep its visible box clear of the title row and the button.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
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
import com.garnolio.kimichat.tool.chatModelForPreview
import com.garnolio.kimichat.ui.KimiBasicAlertDialog
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_bubble_close
import kimi.shared.generated.resources.leave_message
import kimi.shared.generated.resources.leave_message_field_hint
import kimi.shared.generated.resources.message_submit

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * Sets usePlatformDefaultWidth to false so the content is not held to the platform's default
 * dialog width. A dismiss request calls closeDialog, which is not passed to the content. The
 * defaults let the preview render with chatModelForPreview.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Preview
@Composable
fun LeaveMessageDialog(
    model: ChatModel = chatModelForPreview,
    onEvent: (Event) -> Unit = {},
    closeDialog: () -> Unit = {},
) {
    KimiBasicAlertDialog(
        onDismissRequest = { closeDialog() },
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        )
    ) {
        DialogWithTextFieldContent(model, onEvent)
    }
}

/**
 * Keeps the draft in two places, local textFieldValue for the field and
 * model.leaveMessageInputText for the submit event. onValueChange updates both on every edit.
 */
@Composable
private fun DialogWithTextFieldContent(
    model: ChatModel = chatModelForPreview,
    onEvent: (Event) -> Unit = {},
) {
    // Seeded from the model so a saved draft enables the button at once. Because it is remembered,
    // only onValueChange changes it afterwards. A change made to the model elsewhere is not seen
    // here.
    var hasText by remember {
        mutableStateOf(model.leaveMessageInputText.isNotEmpty())
    }
    var hasFocus by remember { mutableStateOf(false) }
    var focusManager = LocalFocusManager.current
    // Remembered so the same instance is attached by the focusRequester modifier and used by the
    // LaunchedEffect below.
    var focusRequester = remember {
        FocusRequester()
    }
    // Puts the cursor at the end of any saved draft. For example, a draft "hi" gives TextRange(2),
    // so typing appends after the existing text.
    var textFieldValue by remember {
        mutableStateOf(
            TextFieldValue(
                model.leaveMessageInputText,
                TextRange(model.leaveMessageInputText.length)
            )
        )
    }

    // The weighted Spacer takes all free height, which pushes the Box to the bottom of the dialog.
    Column(
    ) {
        Spacer(modifier = Modifier.weight(1f))
        // Only the top corners are rounded, so the sheet sits flush against the bottom edge. The
        // text field and the column after it are drawn on top of each other.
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
            contentAlignment = Alignment.TopStart
        ) {


            // Keyed on Unit, so it runs once when the content first enters composition. Effects
            // run after composition, so the focusRequester modifier is already attached when
            // requestFocus is called.
            LaunchedEffect(Unit) {
                Log.d("LeaveCommentsDialog") { "request focus" }
                focusRequester.requestFocus()
            }
            // Each edit updates, in order, the local value (which keeps the selection), the model
            // draft, the button's enabled flag, and then the Input event with the plain text.
            BasicTextField(
                value = textFieldValue,
                onValueChange = {
                    textFieldValue = it
                    model.leaveMessageInputText = it.text
                    hasText = it.text.isNotEmpty()
                    onEvent.invoke(ChatEvents.Input(it.text))
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(330.dp)
                    .padding(16.dp, 66.dp, 16.dp)
                    .focusRequester(focusRequester)
                    .onFocusChanged {
                        Log.d("LeaveCommentsDialog") {
                            "focus 状态 $it , 是否有焦点：${it.hasFocus} -----"
                        }
                        // Mirrors the field's focus state into hasFocus.
                        hasFocus = it.hasFocus
                    },
                textStyle = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Default
                ),
                keyboardActions = KeyboardActions(
                    onSend = {
                        focusManager.safeClearFocus()
                    }

                ),
                cursorBrush = SolidColor(KimiComposeTheme.colors.textBrand),
                decorationBox = { innerTextField: @Composable () -> Unit ->
                    Box(
                        modifier = Modifier
                            .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 104.dp)
                            .background(
                                color = KimiComposeTheme.colors.bubbleContainerSurface,
                                RoundedCornerShape(16.dp)
                            )
                            .border(
                                width = 1.dp,
                                color = KimiComposeTheme.colors.brandNormal,
                                shape = RoundedCornerShape(16.dp)
                            )
                            .padding(8.dp),
                        contentAlignment = Alignment.TopStart,

                        ) {

                        // Placeholder hint while the field is empty
                        if (textFieldValue.text.isEmpty()) {
                            // Drawn before innerTextField, so the hint sits in the same spot the
                            // text will take. It shows only while the field's text is empty.
                            KimiText(
                                text = stringResource(Res.string.leave_message_field_hint),
                                color = KimiComposeTheme.colors.textCaption,
                                fontSize = 16.sp,
                            )
                        }
                        // The field's editable text is drawn only where innerTextField is invoked.
                        // Leaving this call out would hide the input.
                        innerTextField.invoke()
                    }
                }
            )

            // Uses the same 330dp height as the text field and is drawn over it. This puts the
            // title at the top and the button at the bottom of the area the field leaves free.
            Column(modifier = Modifier.height(330.dp).padding(16.dp)) {
                // This lambda only sets inRewardLeaveMessageMode on the model. It does not call
                // the closeDialog given to LeaveMessageDialog.
                Title(closeDialog = {
                    model.inRewardLeaveMessageMode = false
                })

                // Takes the free height so the submit button sits at the bottom, inside the 104dp
                // the text box leaves clear. The trade id is read when the button is clicked, not
                // when it is composed.
                Spacer(modifier = Modifier.weight(1f))

                // The button is disabled while there is no text or a request is in flight, so one
                // message cannot be sent twice.
                KimiButton(
                    style = KimiButtonStyle(
                        text = stringResource(Res.string.message_submit),
                        buttonEnable = hasText && !model.rewardLeaveMessageRequesting,
                    ),
                    onClick = {
                        onEvent.invoke(
                            ChatEvents.LeaveMessage(
                                model.leaveMessageInputText,
                                RewardManager.leaveMessageTradeId.value
                            )
                        )
                    }
                )

                // Keeps an 8dp gap between the button and the bottom of the column.
                Spacer(modifier = Modifier.size(8.dp))
            }

        }

    }
}

/**
 * Lays out a 56dp row with the label at the start and a close icon at the end. Tapping the icon
 * calls closeDialog.
 */
@Composable
private fun Title(closeDialog: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 24dp bottom padding on the label and the icon lifts both above the vertical centre
        // of the row.
        KimiText(
            text = stringResource(Res.string.leave_message),
            modifier = Modifier.padding(bottom = 24.dp),
            color = KimiComposeTheme.colors.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )

        // Takes the free width so the close icon is pushed to the right edge.
        Spacer(Modifier.weight(1f))

        Icon(
            painter = painterResource(Res.drawable.icon_bubble_close),
            contentDescription = "close",
            modifier = Modifier.padding(bottom = 24.dp)
                .size(24.dp)
                .composed {
                    // composed gives this modifier its own composition scope, so the remembered
                    // interaction source lasts across recompositions. With indication set to null,
                    // a tap shows no visual feedback.
                    val interactionSource = remember { MutableInteractionSource() }

                    clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = true,

                        ) {
                        closeDialog()
                    }
                },
            tint = KimiComposeTheme.colors.iconPrimary
        )

    }
}
