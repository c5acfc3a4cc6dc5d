/*
 * Shows a full-screen editor for the chat input as a dismissible sheet. The sheet holds the bottom
 * bar's extra area, a collapse icon, a multi-line text field and a send button row. The text lives
 * in two places, model.inputText and a TextFieldState, which effects keep equal by copying each
 * change across only when the two differ, so the copies do not loop or move the caret needlessly.
 * Closing goes through the caller's closeDialog callback, which both the collapse icon and the
 * sheet's dismiss request call with true.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.state.InputAreaIn
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.DraggableToClose
import com.garnolio.kimichat.ui.components.KimiTextField2
import com.garnolio.kimichat.ui.components.rememberDraggableToCloseState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.collapse
import kimi.shared.generated.resources.description_edit_expand
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Takes the chat model from the UI state's view model and hands all work to
 * FullScreenInputInternal; closeDialog does nothing by default.
 */
@Composable
fun FullScreenInputDialog(
    state: ChatUiState,
    closeDialog: (Boolean) -> Unit = {},
) {
    val viewModel = state.viewModel
    val model = viewModel.model
    FullScreenInputInternal(model, state, closeDialog)
}

/**
 * Builds the dialog body: model supplies the text and the sheet's visibility, and state is passed
 * on to the shared bottom-bar pieces and the send button.
 */
@Composable
fun FullScreenInputInternal(model: ChatModel, state: ChatUiState, closeDialog: (Boolean) -> Unit = {}) {
    val onChatEvent = LocalOnChatEvent.current
    val focusRequest = remember { FocusRequester() }
    val visible = remember { KimiMutableState(true) }
    // Dragging is disabled, so onClose fires only through the status held in
    // model.fullScreenInput.
    // An unreachable drag threshold keeps a drag from ever closing it.
    val closeState = rememberDraggableToCloseState(
        visible = model.fullScreenInput,
        dragToCloseThreshold = Float.MAX_VALUE,
    )
    // Both close paths, this dismiss request and the collapse icon, set visible to false and then
    // call closeDialog(true), in that order.
    DraggableToClose(
        state = closeState,
        onDismissRequest = {
            visible.value = false
            closeDialog(true)
        },
    ) {
        BottomBarExtraArea(this, model, state, InputAreaIn.FullScreenInput)

        // 收起按钮
        ExpandIcon(Modifier.padding(horizontal = 12.dp, vertical = 12.dp)) {
            visible.value = false
            closeDialog(true)
            // The click is logged only on this path; a dismiss request through DraggableToClose
            // closes the sheet without tracking.
            ChatTracker.fullScreenInputClick(false)
        }

        val value = remember {
            KimiMutableState(TextFieldValue(model.inputText, selection = TextRange(model.inputText.length)))
        }
        // Re-runs whenever model.inputText changes, including on first composition, and each run
        // sends the current text as a ChatEvents.Input event before syncing the local value.
        LaunchedEffect(model.inputText) {
            onChatEvent(ChatEvents.Input(model.inputText))
            if (model.inputText != value.value.text) {
                value.value = value.value.copy(text = model.inputText, selection = TextRange(model.inputText.length))
            }
        }

        // Overrides primary and onPrimary only for the content inside this block, so the text
        // field sees the brand colours while the rest of the sheet keeps the outer colour scheme.
        MaterialTheme(
            colorScheme = MaterialTheme.colorScheme.copy(
                primary = KimiComposeTheme.colors.brandNormal,
                onPrimary = KimiComposeTheme.colors.textPrimary,
            ),
        ) {
            // Keyed on Unit, so focus is requested once, when this block first enters composition,
            // and not on each recomposition.
            LaunchedEffect(Unit) {
                focusRequest.requestFocus()
            }
            val scrollState = rememberScrollState()
            // Seeded from model.inputText; later outside model changes are copied back into this
            // field state with the caret at the end.
            val state = rememberTextFieldState(initialText = model.inputText)
            // Copies outside edits into the field: if model.inputText becomes "hello" while the
            // field holds "he", the field text is replaced and the caret is set at 5.
            LaunchedEffect(model.inputText) {
                if (model.inputText != state.text.toString()) {
                    state.setTextAndPlaceCursorAtEnd(model.inputText)
                }
            }
            // Copies typing out to the model: typing "hi" sets model.inputText to "hi", and the
            // effect above then finds the two strings equal and leaves the caret where the user
            // put it.
            LaunchedEffect(state.text) {
                model.inputText = state.text.toString()
            }
            // weight(1f) gives the field the space its siblings leave over, so the send row stays
            // below it and the text scrolls inside that area.
            Box(
                Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 12.dp),
                contentAlignment = Alignment.TopStart,
            ) {
                KimiTextField2(
                    state = state,
                    modifier = Modifier.fillMaxWidth().focusRequester(focusRequest),
                    enabled = true,
                    textStyle = TextStyle(
                        color = KimiComposeTheme.colors.labelsPrimary,
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Default,
                    ),
                    cursorBrush = SolidColor(KimiComposeTheme.colors.colorsKMBlue),
                    decorator = FullScreenInputDecorator,
                    scrollState = scrollState,
                )
            }
        }
        // The background is applied before the paddings so it also fills the 14 dp bottom gap, and
        // imePadding comes last so the row is lifted above the on-screen keyboard.
        Row(
            Modifier
                .background(color = KimiComposeTheme.colors.bgSecondary)
                .padding(bottom = 14.dp)
                .fillMaxWidth()
                .padding(horizontal = 12.dp)
                .imePadding(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(Modifier.weight(1f))
            Row {
                // This call sits outside the MaterialTheme block, so state here is the ChatUiState
                // parameter, not the TextFieldState declared inside that block.
                SendButtonArea(
                    Modifier,
                    state,
                    visible = true,
                )
            }
        }
    }
}

/**
 * Draws the collapse icon, pushed to the right by a weighted spacer, with a round ripple press
 * effect; its interaction source is remembered across recompositions and onClick runs on each tap.
 */
@Composable
private fun ExpandIcon(modifier: Modifier, onClick: () -> Unit) {
    Row(modifier = modifier) {
        Spacer(Modifier.weight(1f))
        Icon(
            painter = painterResource(Res.drawable.collapse),
            contentDescription = stringResource(Res.string.description_edit_expand),
            modifier = Modifier
                .size(24.dp)
                .roundRippleClickable(
                    isCircle = true,
                    cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                    offset = Offset.Zero,
                    interactionSource = remember { MutableInteractionSource() },
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    normalColor = KimiComposeTheme.colors.fillsF1,
                    onClick = onClick,
                ),
            tint = KimiComposeTheme.colors.labelsQuaternary
        )
    }
}
