/*
 * Shows the chat input as a full-screen editor that closes either by dragging or through a
 * collapse icon, and keeps its text in step with the chat model. FullScreenInputDialog takes the
 * model out of the UI state and forwards the close callback to FullScreenInputInternal. From top
 * to bottom, the internal composable stacks the extra bottom-bar area, the collapse icon, a text
 * field that fills the remaining height, a row with the model switch and send button, and the
 * animated more-actions panel. Text flows both ways: model.inputText seeds and overwrites the
 * field, and each edit in the field is written back through model.updateInputText.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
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
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.DraggableToClose
import com.garnolio.kimichat.ui.components.KimiTextField2
import com.garnolio.kimichat.ui.components.rememberDraggableToCloseState

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.collapse
import kimi.shared.generated.resources.description_edit_expand

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * onClose defaults to a no-op and receives the flag passed to closeDialog; both close paths in
 * FullScreenInputInternal pass true.
 */
@Composable
fun FullScreenInputDialog(state: ChatUiState, onClose: (Boolean) -> Unit = {}) {
    FullScreenInputInternal(
        state.viewModel.model,
        state,
        closeDialog = {
            onClose(it)
        }
    )
}

/**
 * Both close paths, the drag-to-close callback and the collapse icon, set expendState to false and
 * call closeDialog(true), but only the icon also reports the click through
 * ChatTracker.fullScreenInputClick(false).
 */
@Composable
fun FullScreenInputInternal(
    model: ChatModel, chatUiState: ChatUiState,
    closeDialog: (Boolean) -> Unit = { }
) {
    val onChatEvent = LocalOnChatEvent.current
    // Remembered so the same requester stays attached to the text field's modifier across
    // recompositions and receives the single focus request below.
    val focusRequester = remember { FocusRequester() }
    val expendState = remember {
        KimiMutableState(true)
    }
    val draggableState =
        rememberDraggableToCloseState(model.fullScreenInput, false, false)
    DraggableToClose(
        state = draggableState,
        onShouldClose = {
            expendState.value = false
            closeDialog(true)
        }
    ) {
        BottomBarExtraArea(
            model = model,
            state = chatUiState,
            InputAreaIn.FullScreenInput
        )

        ExpandIcon(
            modifier = Modifier
                .padding(horizontal = 12.dp, vertical = 12.dp),
            onClick = {
                expendState.value = false
                closeDialog(true)
                ChatTracker.fullScreenInputClick(false)
            })

        // Starts as model.inputText with the cursor at its end, for example "hi" gives
        // TextRange(2), and is replaced by syncInputText each time inputText changes.
        var textValue by remember {
            KimiMutableState(
                TextFieldValue(
                    model.inputText,
                    TextRange(model.inputText.length)
                )
            )
        }

        // Restarts whenever model.inputText changes; the with block is needed because
        // syncInputText is called with onChatEvent as its receiver.
        LaunchedEffect(model.inputText) {
            with(onChatEvent) {
                model.inputText.syncInputText { textValue = it }
            }
        }

        // The brand and text colours replace primary and onPrimary only for composables inside
        // this block.
        MaterialTheme(
            colorScheme = MaterialTheme.colorScheme.copy(
                primary = KimiComposeTheme.colors.brandNormal,
                onPrimary = KimiComposeTheme.colors.textPrimary
            )
        ) {
            // Keyed on Unit, so focus is requested once when this enters composition rather than
            // on every recomposition.
            LaunchedEffect(Unit) {
                focusRequester.requestFocus()
            }

            val scrollState = rememberScrollState()
            // Seeded from model.inputText; later model changes that differ from the field's text are
            // copied in below, with the cursor placed at the end.
            val textFieldState1 = rememberTextFieldState(model.inputText)
            // The equality check stops a feedback loop with the next effect: an edit updates the
            // model, which restarts this effect. For example, if the user turns "helo" into
            // "hello" with the cursor at 4, the model becomes "hello", the texts match, nothing is
            // reset, and the cursor stays at 4 instead of jumping to the end.
            LaunchedEffect(model.inputText) {
                if (model.inputText != textFieldState1.text.toString()) {
                    textFieldState1.setTextAndPlaceCursorAtEnd(model.inputText)
                }
            }
            // Runs once at start, which writes back the seed value, and then again on every change
            // to the field's text.
            LaunchedEffect(textFieldState1.text) {
                model.updateInputText(textFieldState1.text.toString())
            }

            // weight(1f) gives this box all the vertical space the other children leave, so the
            // field grows between the icon and the bottom row.
            Box(
                Modifier.fillMaxWidth().weight(1f).padding(horizontal = 12.dp),
                contentAlignment = Alignment.TopStart
            ) {

                KimiTextField2(
                    state = textFieldState1,
                    modifier = Modifier.fillMaxWidth()
                        .focusRequester(focusRequester),
                    fillMaxSize = true,
                    textStyle = TextStyle(
                        color = KimiComposeTheme.colors.labelsPrimary,
                        fontSize = 16.sp,
                        lineHeight = 24.sp
                    ),
                    keyboardOptions = KeyboardOptions(
                        imeAction = ImeAction.Default,
                        keyboardType = KeyboardType.Text
                    ),
                    cursorBrush = SolidColor(KimiComposeTheme.colors.colorsKMBlue),
                    decorator = TextFieldDecorator { innerTextField -> innerTextField() },
                    scrollState = scrollState
                )
            }
        }

        // When showMoreActions is true, the bottom padding drops to 0 and the more-actions panel
        // below supplies its own 16dp; otherwise the row keeps 14dp.
        Row(
            Modifier
                .background(KimiComposeTheme.colors.bgSecondary)
                .padding(bottom = if (model.showMoreActions) 0.dp else 14.dp)
                .fillMaxWidth()
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // derivedStateOf reruns supportModelSwitch only when the state it reads changes, and
            // it recomposes this scope only when the Boolean result changes.
            val supportModelSwitch by remember { derivedStateOf { model.supportModelSwitch() } }
            SwitchModelArea(
                supportModelSwitch,
                Modifier,
                chatUiState,
                InputAreaIn.FullScreenInput
            )

            // The weighted spacer pushes the send button to the end of the row.
            Spacer(Modifier.weight(1f))

            Row(verticalAlignment = Alignment.Top) {
                SendButtonArea(Modifier, chatUiState)
            }
        }

        MoreActionWithAnimation(
            Modifier
                .background(KimiComposeTheme.colors.bgSecondary)
                .padding(bottom = 16.dp),
            chatUiState
        )
    }
}

/**
 * The weighted spacer pushes the 24dp icon to the end of the row; the icon gets a circular ripple
 * and calls the caller's onClick.
 */
@Composable
private fun ExpandIcon(modifier: Modifier, onClick: () -> Unit) {
    Row(
        modifier,
        verticalAlignment = Alignment.Top
    ) {
        Spacer(Modifier.weight(1f))
        Icon(
            painterResource(Res.drawable.collapse),
            contentDescription = stringResource(Res.string.description_edit_expand),
            Modifier.size(24.dp).roundRippleClickable(
                isCircle = true,
                onClick = onClick
            ),
            tint = KimiComposeTheme.colors.labelsQuaternary
        )
    }
}
