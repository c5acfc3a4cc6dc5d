/*
 * Shows a dialog for renaming a chat while the chat model's edit-title state is Editing, and turns
 * the user's choice into history events. EditChatTitle takes the LocalOnHistoryEvent callback and
 * wraps it into cancel and submit lambdas, then binds the submit lambda to the chat being edited.
 * EditChatTitleScreen owns the text input and limits it to 20 characters after trimming, both
 * while typing and on confirm. It calls back only with a trimmed, non-blank title. EditContent is
 * a card layout with the same callbacks, but its text value is owned by its caller and its confirm
 * button reads the state's submitting flag.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.chat.extensions.getDisplayName
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.EditHistoryTitleState
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnHistoryEvent
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.safeRequestFocus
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
import kimi.shared.generated.resources.edit
import kimi.shared.generated.resources.edit_item_title
import kimi.shared.generated.resources.icon_dialog_close
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun EditChatTitle(model: ChatModel) {
    // The callback comes from a composition local, and both lambdas are keyed on it, so they are
    // rebuilt only when a different callback is provided.
    val onHistoryEvent = LocalOnHistoryEvent.current
    val onCancel = remember(onHistoryEvent) {
        {
            // Cancel carries no chat, so one lambda serves every editing session.
            onHistoryEvent(ChatEvents.EditHistoryTitle(ChatEvents.EditHistoryTitle.Cancel))
        }
    }
    // The chat is taken as a parameter rather than captured here; it is bound per editing state
    // just below.
    val onSubmit = remember(onHistoryEvent) {
        { chat: Chat, newTitle: String ->
            onHistoryEvent(ChatEvents.EditHistoryTitle(ChatEvents.EditHistoryTitle.SubmitEdit(chat, newTitle)))
        }
    }
    // Only Editing draws anything. None and every other state emit nothing, so leaving Editing
    // removes the dialog from composition and drops its remembered input.
    when (val state = model.editHistoryTitleState) {
        is EditHistoryTitleState.Editing -> {
            val item = state.historyItem
            // Keying on state means a new Editing instance, for example one for another chat,
            // rebinds which chat goes to onSubmit.
            val onConfirm =
                remember(onSubmit, state) { { newTitle: String -> onSubmit(item, newTitle) } }
            EditChatTitleScreen(item, onCancel, onConfirm)
        }

        EditHistoryTitleState.None -> {}

        else -> {}
    }
}

/**
 * Each exit routes through the callbacks: back and the left button cancel, and the right button
 * validates and then confirms.
 */
@Composable
private fun EditChatTitleScreen(
    item: Chat,
    cancelBlock: () -> Unit,
    confirmBlock: (String) -> Unit,
) {
    // Back handling uses the same cancel path as the left dialog button.
    BackHandler {
        cancelBlock()
    }

    // This remember has no keys, so the initial text is computed once per entry into composition.
    // A later change to the chat's name while the dialog is open does not reset the field.
    val titleInput = remember {
        item.getDisplayName()
            .trim()
            .let {
                // For example, "  Weekly planning notes for Q3  " trims to 28 characters and is
                // cut to "Weekly planning note". The cursor is then placed at 20, the end of the
                // text.
                if (it.length > 20) it.substring(0, 20) else it
            }
            .let { value -> KimiMutableState(TextFieldValue(value, TextRange(value.length))) }
    }
    // onDismiss does nothing, so closing goes only through the left button, back handling or a
    // confirm handled by the parent.
    KimiDialog(
        title = stringResource(Res.string.edit_item_title),
        rightButtonText = stringResource(Res.string.complete),
        onDismiss = {},
        onLeftButtonClick = {
            cancelBlock()
        },
        // The dialog stays open on an invalid title; a valid one is handed to confirmBlock.
        dismissOnRightButtonClick = false,
        onRightButtonClick = {
            val titleValue = titleInput.value.text.trim()
            if (titleValue.isBlank()) {
                // A blank title leaves the dialog open without any message.
                return@KimiDialog
            }
            if (titleValue.length > 20) {
                // A title over 20 characters shows the length tip and keeps the dialog open.
                showToast(Res.string.chat_title_max_length_tips)
                return@KimiDialog
            }
            confirmBlock(titleValue)
        },
        dialogContent = {
            val focusRequester = remember { FocusRequester() }
            Box(
                modifier =
                    Modifier
                        .padding(top = 8.dp, start = 16.dp, end = 16.dp)
                        .background(KimiComposeTheme.colors.bgSecondary, RoundedCornerShape(12.dp))
                        .padding(horizontal = 16.dp, vertical = 8.dp)
            ) {
                // Keyed on Unit, this runs once when the box enters composition, so the field
                // takes focus without a tap.
                LaunchedEffect(Unit) {
                    focusRequester.safeRequestFocus()
                }
                // The limit is checked on the trimmed new text. Twenty letters plus a trailing
                // space is accepted, but a 21st letter is rejected.
                KimiTextField(
                    value = titleInput.value,
                    onValueChange = {
                        if (it.text.trim().length <= 20) {
                            // Only accepted values are stored, so the field keeps showing the last
                            // valid text and cursor.
                            titleInput.value = it
                        } else {
                            // A rejected edit is dropped entirely, including any cursor or
                            // selection change it carried.
                            showToast(Res.string.chat_title_max_length_tips)
                        }
                    },
                    modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
                    textStyle = KimiComposeTheme.typography.uiB2.copy(color = KimiComposeTheme.colors.labelsPrimary),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Default,
                    ),
                    maxLines = 2,
                    cursorBrush = SolidColor(KimiComposeTheme.colors.colorsKMBlue),
                    decorationBox = { innerTextField -> innerTextField() },
                )
            }
        },
    )
}

/**
 * 已经作废
 */
@Composable
private fun EditContent(
    cancelBlock: () -> Unit,
    titleInput: TextFieldValue,
    item: Chat,
    state: EditHistoryTitleState.Editing,
    confirmBlock: (String) -> Unit,
    textFieldChanged: (TextFieldValue) -> Unit,
) {
    // This requester is local to this layout and attached to the text field below.
    val requester = remember { FocusRequester() }

    // Width is capped at WidgetWidthSize.MIDDLE. On desktop all corners are rounded, elsewhere
    // only the top ones. The keyboard and navigation-bar insets are added after the inner padding,
    // so the content sits above them.
    Column(
        modifier = Modifier
            .widthIn(max = WidgetWidthSize.MIDDLE)
            .fillMaxWidth()
            .background(
                color = KimiComposeTheme.colors.bgShareActionCard,
                shape = if (isDesktop()) {
                    RoundedCornerShape(16.dp)
                } else {
                    RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp
                    )
                }
            )
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp)
            .imePadding()
            .navigationBarsPadding()
    ) {
        // 标题
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This header text uses the edit string resource, not the dialog title resource used
            // by EditChatTitleScreen.
            KimiText(
                text = stringResource(Res.string.edit),
                style = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp,
                )
            )
            // The weighted spacer pushes the close icon to the far end of the row.
            Spacer(modifier = Modifier.weight(1F))
            // The close icon has an empty content description, and tapping it cancels.
            Icon(
                painter = painterResource(Res.drawable.icon_dialog_close),
                contentDescription = "",
                modifier = Modifier.size(24.dp)
                    .roundRippleClickable(isCircle = true) {
                        cancelBlock()
                    },
                tint = KimiComposeTheme.colors.iconInvert
            )
        }
        Spacer(modifier = Modifier.height(24.dp))

        // 编辑内容
        Box(
            modifier = Modifier
                .background(KimiComposeTheme.colors.surfaceLightGray, RoundedCornerShape(12.dp))
                .border(1.dp, KimiComposeTheme.colors.borderBrand, RoundedCornerShape(12.dp))
                .padding(12.dp)
        ) {
            // Focus is requested once, when the box first enters composition.
            LaunchedEffect(Unit) {
                requester.safeRequestFocus()
            }
            // This uses the same 20-character trimmed limit, but the value is owned by the caller.
            // An accepted edit goes to textFieldChanged and appears only once the caller passes
            // back a new titleInput.
            KimiTextField(
                value = titleInput,
                onValueChange = {
                    if (it.text.trim().length <= 20) {
                        // The new value is handed up rather than stored, so the field stays
                        // unchanged until the caller recomposes this layout with it.
                        textFieldChanged(it)
                    } else {
                        showToast(Res.string.chat_title_max_length_tips)
                    }
                },
                modifier = Modifier.fillMaxWidth().focusRequester(requester),
                textStyle = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 14.sp,
                ),
                keyboardOptions = KeyboardOptions(
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Default,
                ),
                singleLine = true,
                cursorBrush = SolidColor(KimiComposeTheme.colors.textBrand),
                decorationBox = { innerTextField -> innerTextField() },
            )
        }
        Spacer(modifier = Modifier.height(16.dp))

        // 操作按钮
        Row(
            modifier = Modifier.fillMaxWidth()
        ) {
            // 取消按钮
            Box(
                modifier = Modifier.weight(1F)
                    .height(40.dp)
                    .background(
                        color = KimiComposeTheme.colors.buttonTertiarySolid,
                        shape = RoundedCornerShape(12.dp)
                    )
                    .noRippleClickable {
                        // The cancel button calls the same callback as the close icon.
                        cancelBlock()
                    },
                contentAlignment = Alignment.Center
            ) {
                KimiText(
                    text = stringResource(Res.string.cancel),
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center,
                    )
                )
            }
            Spacer(modifier = Modifier.width(8.dp))

            // 确认按钮
            val itemDisplayName = item.getDisplayName()
            // The button is enabled only for non-empty text that differs from the current display
            // name after trimming. With the name "Trip", the input " Trip " gives disabled and
            // "Trips" gives enabled.
            val enable = titleInput.text.isNotEmpty() &&
                    titleInput.text.trim() != itemDisplayName.trim()
            // The confirm button is sized to match the cancel button through equal weights.
            Box(
                modifier = Modifier.weight(1F)
                    .height(40.dp)
                    .background(
                        color = if (enable) {
                            KimiComposeTheme.colors.iconBrand
                        } else {
                            KimiComposeTheme.colors.brandDisable
                        },
                        shape = RoundedCornerShape(12.dp)
                    )
                    .noRippleClickable(enabled = enable) {
                        // While submitting, taps are ignored even though the button still looks
                        // enabled, so a second submit cannot start.
                        if (state.submitting) return@noRippleClickable
                        // The trimmed text is sent, so surrounding spaces never reach
                        // confirmBlock.
                        confirmBlock(titleInput.text.trim())
                    },
                contentAlignment = Alignment.Center
            ) {
                // The loader switches to Loading whenever state.submitting is true, and draws in
                // white to match the enabled button text.
                LoadingContainerBox(
                    state = rememberLoadingContainerState(
                        if (state.submitting) LoadingStatus.Loading else LoadingStatus.NONE,
                        color = Color.White
                    )
                ) {
                    KimiText(
                        text = stringResource(Res.string.confirm2),
                        style = TextStyle(
                            color = if (enable) {
                                // The label colour follows the same enable rule as the button
                                // background.
                                Color.White
                            } else {
                                KimiComposeTheme.colors.textDisable
                            },
                            fontSize = 16.sp,
                            fontWeight = FontWeight.SemiBold,
                            textAlign = TextAlign.Center,
                        )
                    )
                }
            }
        }
    }
}
