/*
 * Shows a title-editing panel for one chat history entry while the model's edit state is Editing,
 * and nothing while it is None. EditChatTitle reads that state and turns cancel and confirm into
 * ChatEvents.EditHistoryTitle events sent through the dispatcher. EditChatTitleScreen owns the
 * typed text and picks the container: a bottom sheet over a dimming mask on non-desktop, or a
 * dialog on desktop. EditContent draws the shared header, field and buttons, and reports each
 * accepted edit back up through onValueChange. While state.submitting is true, the confirm button
 * shows a spinner and its click does nothing.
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
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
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
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.EditHistoryTitleState
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.theme.lightSurfaceMask02
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.components.LoadingContainerBox
import com.garnolio.kimichat.ui.components.LoadingStatus
import com.garnolio.kimichat.ui.components.rememberLoadingContainerState
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.cancel
import kimi.composeapp.generated.resources.chat_title_max_length
import kimi.composeapp.generated.resources.chat_title_max_length_tips
import kimi.composeapp.generated.resources.confirm2
import kimi.composeapp.generated.resources.edit_title
import kimi.composeapp.generated.resources.icon_dialog_close
import unnamed.KimiBasicDialog

@Composable
fun EditChatTitle(model: ChatModel, dispatcher: (Event) -> Unit){
    // Remembered with dispatcher as the key, so the same lambda instance survives recompositions
    // and is rebuilt only when a different dispatcher is passed in.
    val cancelAction = remember(dispatcher) {
        {
            dispatcher(ChatEvents.EditHistoryTitle(ChatEvents.EditHistoryTitle.Cancel))
        }
    }
    // Wraps the typed text and the edited item into a SubmitEdit event; the item comes from the
    // Editing state rather than from the UI.
    val confirmAction = remember(dispatcher) {
        { item: HistoryChat.Item, newTitle: String ->
            dispatcher(ChatEvents.EditHistoryTitle(ChatEvents.EditHistoryTitle.SubmitEdit(item,newTitle)))
            Unit
        }
    }

    // The Editing branch passes state.historyItem both to the screen and to confirmAction, so the
    // submitted item is always the one whose title was shown.
    when(val state = model.editHistoryTitleState.value){
        is EditHistoryTitleState.Editing -> {
            // The trailing lambda is the confirm callback and receives the raw text from the
            // field.
            EditChatTitleScreen(state, state.historyItem, cancelAction){

                confirmAction(state.historyItem, it)

            }
        }
        // Rendering nothing here is what closes the panel once the state leaves Editing.
        EditHistoryTitleState.None -> {
            //NO UI
        }
    }
}


@Composable
private fun EditChatTitleScreen(state: EditHistoryTitleState.Editing, historyItem: HistoryChat.Item, cancel:()->Unit, confirm:(String)->Unit){
    // The system back action takes the same cancel path as the close icon, the mask and the Cancel
    // button.
    BackHandler {
        cancel()
    }


    // Because remember has no keys, this initial text is computed only on first composition; a
    // later change to historyItem while the screen stays composed does not reset the field.
    var titleValue by remember {
        val sourceTitle = historyItem.getDisplayName().trim()
        // Cuts the starting text to 20 characters to match the limit EditContent enforces, e.g. a
        // 25-character name starts as its first 20 characters.
        val title = if (sourceTitle.length > 20) {
            sourceTitle.substring(0, 20)
        } else {
            sourceTitle
        }
        // TextRange(title.length) places the caret after the last character, e.g. at 20 for a
        // truncated title, so typing appends.
        mutableStateOf(TextFieldValue(title, TextRange(title.length)))
    }

    // Used only by the desktop dialog to drop focus from the field before cancelling.
    val focusManager = LocalFocusManager.current

    // On non-desktop the full-screen mask is itself clickable, so a tap anywhere outside the sheet
    // cancels; BottomCenter pins the content to the bottom edge.
    if(!isDesktop()){
        Box(modifier = Modifier.fillMaxSize().background(lightSurfaceMask02)
            .noRippleClickable(singleClick = false) {
                cancel()
            },
            contentAlignment = Alignment.BottomCenter){
            EditContent(
                cancel,
                titleValue,
                historyItem,
                state,
                confirm,
            ){
                // Writing back into titleValue recomposes EditContent with the new text; edits
                // EditContent rejects never reach this line.
                titleValue = it
            }
        }
    }else{
        // On desktop the dialog's dismiss request clears focus first, then cancels.
        KimiBasicDialog(
            true,
            onDismissRequest = {
                focusManager.clearFocus()
                cancel()
            }
        ) {
            EditContent(
                cancel,
                titleValue,
                historyItem,
                state,
                confirm
            ){
                titleValue = it
            }
        }
    }

}

/**
 * Holds no text state of its own: titleValue comes from the caller and every accepted edit goes
 * back through onValueChange.
 */
@Composable
private fun EditContent(
    cancel:()->Unit,
    titleValue: TextFieldValue,
    historyItem: HistoryChat.Item,
    state: EditHistoryTitleState.Editing,
    confirm: (String) -> Unit,
    onValueChange: (TextFieldValue) -> Unit
) {
    // Shared between the field's modifier and the LaunchedEffect below, which requests focus once
    // on first composition so the keyboard opens straight away.
    val focusRequester = remember { FocusRequester() }
    Column(
        modifier = Modifier
            .widthIn(max = WidgetWidthSize.MIDDLE)
            .fillMaxWidth()
            .background(
                KimiComposeTheme.colors.bgShareActionCard,
                shape = if (isDesktop()) {
                    // The desktop dialog floats freely, so all four corners are rounded.
                    RoundedCornerShape(16.dp)
                } else {
                    // The mobile sheet sits on the bottom edge, so only its top corners are
                    // rounded.
                    RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp
                    )
                }
            )
            // Absorbs taps on the sheet's own area so they do not reach the mask behind it.
            .noRippleClickable(singleClick = false) {}
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp)
            .imePadding()
            .navigationBarsPadding()

    ){



        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            KimiText(
                text = stringResource(Res.string.edit_title),
                style = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 24.sp,
                    textAlign = TextAlign.Center
                )
            )
            // The weighted spacer takes the free width and pushes the close icon to the end of the
            // row.
            Spacer(modifier = Modifier.weight(1f))
            // The close icon cancels the same way as the Cancel button.
            Icon(
                painter = painterResource(Res.drawable.icon_dialog_close),
                contentDescription = "",
                modifier = Modifier.size(24.dp).roundRippleClickable(
                    pressColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.2f),
                    normalColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.1f),
                    cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                    isCircle = true,
                ) {
                    cancel()
                }.pointerHoverIcon(PointerIcon.Hand),
                tint = KimiComposeTheme.colors.iconInvert
            )
        }

        // Between the title text and the edit field.
        Spacer(modifier = Modifier.height(24.dp))
        //背景
        Box(
            modifier = Modifier
                .background(
                    KimiComposeTheme.colors.surfaceLightGray,
                    RoundedCornerShape(12.dp)
                )
                .border(
                    width = 1.dp,
                    color = KimiComposeTheme.colors.borderBrand,
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(12.dp),
            contentAlignment = Alignment.TopStart
        ) {


            //编辑框
            LaunchedEffect(Unit) {
                // 立即弹起键盘
                focusRequester.requestFocus()
            }
            // Each edit is checked on its trimmed length: up to 20 it is passed up, beyond that it
            // is dropped with a toast and the field keeps its previous value. Because only trimmed
            // length counts, "abc" followed by 18 spaces (trimmed length 3) is accepted even
            // though the raw text is 21 characters, while a 21st visible character is refused.
            KimiTextField(
                value = titleValue,
                onValueChange = {
                    if (it.text.trim().length <= 20) {
                        onValueChange(it)
                    } else {
                        showToast(Res.string.chat_title_max_length_tips)
                    }
                },
                modifier = Modifier.fillMaxWidth()
                    .focusRequester(focusRequester),
                textStyle = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 14.sp
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text, imeAction = ImeAction.Default
                ),
                singleLine = true,
                cursorBrush = SolidColor(KimiComposeTheme.colors.textBrand),
                placeholder = {
                    KimiText(
                        text = stringResource(Res.string.chat_title_max_length),
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textTertiary,
                            fontSize = 14.sp
                        )
                    )
                }
            )
        }

        // Between the edit field and the action buttons.
        Spacer(modifier = Modifier.height(16.dp))
        // Two equal-weight buttons share the width, with an 8dp gap between them.
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top
        ){
            // Cancel is always clickable and does not depend on submitting.
            Box(
                modifier = Modifier
                    .background(
                        KimiComposeTheme.colors.buttonTertiarySolid,
                        RoundedCornerShape(12.dp)
                    )
                    .height(40.dp)
                    .weight(1f)
                    .noRippleClickable {
                        cancel()
                    },
                contentAlignment = Alignment.Center
            ) {
                KimiText(
                    text = stringResource(Res.string.cancel),
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    ),
                )
            }
            // The gap between the Cancel and Confirm buttons.
            Spacer(modifier = Modifier.width(8.dp))
            // One condition, evaluated three times here for the background, the enabled flag and
            // the text colour so they agree: the text must be non-empty and its trimmed form must
            // differ from the trimmed display name. E.g. with a name of "Trip plan", typing "Trip
            // plan " gives equal trimmed strings, so the button stays disabled.
            Box(
                modifier = Modifier
                    .background(
                        if (
                            titleValue.text.isNotEmpty() && titleValue.text.trim() != historyItem.getDisplayName().trim()
                        ) {
                            KimiComposeTheme.colors.iconBrand
                        } else {
                            KimiComposeTheme.colors.brandDisable
                        },
                        RoundedCornerShape(12.dp)
                    )
                    .height(40.dp)
                    .weight(1f)
                    .noRippleClickable(
                        enabled = titleValue.text.isNotEmpty() && titleValue.text.trim() != historyItem.getDisplayName().trim(),
                        singleClick = true
                    ){
                        // Checking submitting keeps a second tap from sending another SubmitEdit
                        // while one is still in progress; the text passed on is the untrimmed
                        // field value.
                        if (!state.submitting) {
                            confirm(titleValue.text)
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                // The status follows state.submitting on each recomposition, switching between the
                // spinner and the plain label; the white progress colour matches the label colour
                // used when the button is enabled.
                LoadingContainerBox(
                    state = rememberLoadingContainerState(
                        status = if (state.submitting) {
                            LoadingStatus.Loading
                        } else {
                            LoadingStatus.NONE
                        },
                        progressColor = Color.White
                    )
                ) {
                    KimiText(
                        text = stringResource(Res.string.confirm2),
                        style = TextStyle(
                            color = if (
                                titleValue.text.isNotEmpty() && titleValue.text.trim() != historyItem.getDisplayName().trim()
                            ) {
                                // White label on the enabled brand background; otherwise the
                                // disabled text colour, paired with brandDisable above.
                                Color.White
                            } else {
                                KimiComposeTheme.colors.textDisable
                            },
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center
                        )
                    )
                }
            }
        }
    }
}
