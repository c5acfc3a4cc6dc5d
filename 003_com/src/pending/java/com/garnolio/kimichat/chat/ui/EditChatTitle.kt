/*
 * Shows a dialog for renaming a chat history item while the chat model is in an editing state, and
 * turns the dialog's cancel and confirm actions into history events. EditChatTitle reads
 * model.editHistoryTitleState and, for Editing, renders EditChatTitleScreen with the item being
 * renamed. The screen holds the typed title itself and caps the trimmed text at 20 characters,
 * both while typing and again on confirm. Confirm sends SubmitEdit with the trimmed title through
 * the handler from LocalOnHistoryEvent, while the dialog's cancel action and system back send
 * Cancel. EditContent is a separate sheet-style layout whose text and submitting flag come from
 * its caller.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.EditHistoryTitleState
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnHistoryEvent
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.KimiDialog
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.components.LoadingContainerBox
import com.garnolio.kimichat.ui.components.LoadingStatus
import com.garnolio.kimichat.ui.components.rememberLoadingContainerState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.chat_title_max_length_tips
import kimi.shared.generated.resources.complete
import kimi.shared.generated.resources.confirm2
import kimi.shared.generated.resources.edit_item_title
import kimi.shared.generated.resources.edit_title
import kimi.shared.generated.resources.icon_dialog_close
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun EditChatTitle(model: ChatModel) {
    // The handler comes from a composition local, so whichever ancestor provides
    // LocalOnHistoryEvent receives both the Cancel and the SubmitEdit events.
    val onHistoryEvent = LocalOnHistoryEvent.current

    // Keyed on the handler, so the same lambda instance survives recompositions until the handler
    // changes, which keeps the remember(onCancel) key in EditChatTitleScreen stable.
    val onCancel = remember(onHistoryEvent) {
        {
            onHistoryEvent(
                ChatEvents.EditHistoryTitle(
                    ChatEvents.EditHistoryTitle.Cancel,
                ),
            )
            // The explicit Unit fixes the lambda's type as () -> Unit whatever onHistoryEvent
            // returns, so it fits the onCancel parameter.
            Unit
        }
    }
    // Item and title are arguments rather than captured values, so this one remembered lambda can
    // submit for whichever item is being edited.
    val onSubmit = remember(onHistoryEvent) {
        { item: HistoryChat.Item, title: String ->
            onHistoryEvent(
                ChatEvents.EditHistoryTitle(
                    ChatEvents.EditHistoryTitle.SubmitEdit(item, title),
                ),
            )
            Unit
        }
    }

    // When the state returns to None the screen leaves composition, dropping its remembered input,
    // so a later edit starts again from the item's current name.
    when (val state = model.editHistoryTitleState) {
        EditHistoryTitleState.None -> {
            // No edit state, nothing to display
        }

        is EditHistoryTitleState.Editing -> {
            // The confirm lambda captures state.historyItem, so the SubmitEdit event always names
            // the item this screen was opened for.
            EditChatTitleScreen(
                item = state.historyItem,
                onCancel = onCancel,
                onConfirm = {
                    onSubmit(state.historyItem, it)
                },
            )
        }
    }
}

@Composable
private fun EditChatTitleScreen(
    item: HistoryChat.Item,
    onCancel: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // Shadows the parameter with a wrapper remembered per callback; both BackHandler and the
    // dialog's cancel action call this wrapper.
    val onCancel = remember(onCancel) {
        {
            onCancel()
            Unit
        }
    }
    // System back behaves exactly like the cancel action, sending Cancel.
    BackHandler { onCancel() }

    // The initial value is computed once, because remember has no key; if a different item arrived
    // without leaving composition the old text would stay.
    var titleInput: TextFieldValue by remember {
        val title = item.getDisplayName().trim()
        // Trimming happens before the cut, so surrounding spaces don't use up the limit; a
        // 25-character name becomes its first 20 characters with the cursor placed at 20, the end.
        val limitedText = if (title.length > 20) title.take(20) else title
        KimiMutableState(TextFieldValue(limitedText, TextRange(limitedText.length)))
    }
    val title = stringResource(Res.string.edit_item_title)
    val complete = stringResource(Res.string.complete)
    // The dismiss callback is empty; in the shown code Cancel is sent only from the cancel action
    // and from BackHandler.
    KimiDialog(
        title = title,
        confirmText = complete,
        onDismiss = {},
        onCancel = {
            onCancel()
        },
        onConfirm = {
            val trimmedTitle = titleInput.text.trim()

            if (trimmedTitle.isBlank()) {
                // A blank or all-space title leaves the dialog open with no message and no event;
                // the labelled return exits only this confirm lambda.
                return@KimiDialog
            }

            if (trimmedTitle.length > 20) {
                // Only the trimmed text is checked and submitted, so "  Trip  " is sent as "Trip";
                // a trimmed length over 20 shows the tip and sends nothing.
                showToast(Res.string.chat_title_max_length_tips)
                return@KimiDialog
            }

            onConfirm(trimmedTitle)
        }
    ) {
        // Remembered so the same requester stays attached to the text field across recompositions.
        val focusRequester = remember { FocusRequester() }
        val modifier = Modifier
            .padding(start = 16.dp, end = 16.dp, top = 8.dp)
            .background(
                color = KimiComposeTheme.colors.bgSecondary,
                shape = RoundedCornerShape(12.dp),
            )
            .padding(horizontal = 16.dp, vertical = 8.dp)
        Box(
            modifier = modifier,
            contentAlignment = Alignment.TopStart,
        ) {
            // Keyed on Unit, this runs once when the box enters composition, giving the field
            // focus when the dialog opens; effects run after the composition that applied the
            // focusRequester modifier below.
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }
            KimiTextField(
                value = titleInput,
                onValueChange = {
                    val trimmedText = it.text.trim()
                    if (trimmedText.length <= 20) {
                        // An edit is kept only if its trimmed length is 20 or less; refused edits
                        // leave the previous value, so with 20 characters typed a 21st letter is
                        // dropped, while extra trailing spaces are accepted because trim removes
                        // them.
                        titleInput = it
                    } else {
                        // The tip appears on every refused keystroke, so holding a key past the
                        // limit shows it repeatedly.
                        showToast(Res.string.chat_title_max_length_tips)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
                textStyle = KdcTextStyles.uiB2.copy(color = KimiComposeTheme.colors.labelsPrimary),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Default,
                ),
                maxLines = 2,
                cursorBrush = SolidColor(KimiComposeTheme.colors.colorsKMBlue),
                decorationBox = { innerTextField ->
                    innerTextField()
                }
            )
        }
    }
}

/**
 * Stateless layout: the caller owns titleInput and must write back what onValueChange delivers,
 * and editing.submitting drives the confirm button's loading state.
 */
@Composable
private fun EditContent(
    onCancel: () -> Unit,
    titleInput: TextFieldValue,
    item: HistoryChat.Item,
    editing: EditHistoryTitleState.Editing,
    onConfirm: (String) -> Unit,
    onValueChange: (TextFieldValue) -> Unit,
) {
    val focusRequester = remember { FocusRequester() }
    // On desktop all four corners are rounded; elsewhere only the top two, so the bottom edge
    // stays square.
    val radius = if (isDesktop()) RoundedCornerShape(16.dp) else RoundedCornerShape(
        topStart = 16.dp,
        topEnd = 16.dp,
    )
    // Width is capped at WidgetWidthSize.MIDDLE; imePadding and navigationBarsPadding come after
    // the background, so the coloured area extends under the keyboard and navigation bar while the
    // content is lifted above them.
    Column(
        modifier = Modifier
            .widthIn(max = WidgetWidthSize.MIDDLE)
            .fillMaxWidth()
            .background(KimiComposeTheme.colors.bgShareActionCard, radius)
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp)
            .imePadding()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Header with title and close button
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            KimiText(
                text = stringResource(Res.string.edit_title),
                style = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp,
                ),
            )

            // The weighted spacer takes the leftover width, pushing the close icon to the row's
            // end.
            Spacer(Modifier.weight(1f))

            // The close icon sends onCancel, the same path as the cancel button.
            Icon(
                painter = painterResource(Res.drawable.icon_dialog_close),
                contentDescription = "",
                modifier = Modifier
                    .size(24.dp)
                    .roundRippleClickable(isCircle = true) {
                        onCancel()
                    }
                    .pointerHoverIcon(PointerIcon.Hand),
                tint = KimiComposeTheme.colors.iconInvert,
            )
        }

        Spacer(Modifier.height(24.dp))

        // Text field with brand border
        Box(
            modifier = Modifier
                .background(
                    color = KimiComposeTheme.colors.surfaceLightGray,
                    shape = RoundedCornerShape(12.dp)
                )
                .border(
                    width = 1.dp,
                    color = KimiComposeTheme.colors.borderBrand,
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(12.dp)
        ) {
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }
            // Same 20-character trimmed limit as the dialog, but accepted values are forwarded to
            // the caller instead of stored here; the field is single-line.
            KimiTextField(
                value = titleInput,
                onValueChange = {
                    if (it.text.trim().length <= 20) {
                        onValueChange(it)
                    } else {
                        showToast(Res.string.chat_title_max_length_tips)
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester),
                textStyle = TextStyle(color = KimiComposeTheme.colors.textPrimary, fontSize = 14.sp),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Default,
                ),
                singleLine = true,
                cursorBrush = SolidColor(KimiComposeTheme.colors.textBrand),
                decorationBox = { innerTextField ->
                    innerTextField()
                }
            )
        }

        Spacer(Modifier.height(16.dp))

        // Buttons
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Cancel button
            Box(
                modifier = Modifier
                    .weight(1f)
                    .background(KimiComposeTheme.colors.buttonTertiarySolid, RoundedCornerShape(12.dp))
                    .height(40.dp)
                    .noRippleClickable {
                        // Cancel has no enabled flag, so it stays tappable while a submit is in
                        // progress.
                        onCancel()
                    },
                contentAlignment = Alignment.Center,
            ) {
                KimiText(
                    text = stringResource(Res.string.cancel),
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                    ),
                )
            }

            Spacer(Modifier.width(8.dp))

            // Confirm button
            val confirmEnable = titleInput.text.isNotEmpty() &&
                    titleInput.text.trim() != item.getDisplayName().trim()
            // confirmEnable needs non-empty text whose trimmed form differs from the trimmed
            // current name; with the name "Trip", typing "Trip " keeps the button disabled and
            // greyed.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .background(
                        if (confirmEnable) KimiComposeTheme.colors.iconBrand else KimiComposeTheme.colors.brandDisable,
                        RoundedCornerShape(12.dp),
                    )
                    .height(40.dp)
                    .noRippleClickable(enabled = confirmEnable) {
                        // Taps while editing.submitting is true are ignored, so a pending submit
                        // is not sent twice; the raw text, not a trimmed copy, is passed on.
                        if (!editing.submitting) {
                            onConfirm(titleInput.text)
                        }
                    },
                contentAlignment = Alignment.Center,
            ) {
                // The loading indicator is shown while submitting, drawn in white to match the
                // label on the enabled brand background.
                LoadingContainerBox(
                    state = rememberLoadingContainerState(
                        if (editing.submitting) LoadingStatus.Loading else LoadingStatus.NONE,
                        color = Color.White,
                    ),
                ) {
                    // The label colour follows confirmEnable: white on the brand colour when
                    // enabled, the disabled text colour otherwise.
                    KimiText(
                        text = stringResource(Res.string.confirm2),
                        style = TextStyle(
                            color = if (confirmEnable) Color.White else KimiComposeTheme.colors.textDisable,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center,
                        ),
                    )
                }
            }
        }
    }
}
