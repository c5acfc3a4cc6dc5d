package com.garnolio.kimichat.chat.ui.main.bottombar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.ChatUiState
import com.garnolio.kimichat.chat.ui.doSend
import com.garnolio.kimichat.chat.ui.getInputHint
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ChatKeyboardState
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.isDesktopEnter
import com.garnolio.kimichat.ui.isDesktopNewLine
import com.garnolio.kimichat.ui.safeClearFocus
import com.garnolio.kimichat.ui.safeRequestFocus
import kotlinx.coroutines.delay

/**
 * The desktop input of the chat bottom bar, driven by a [TextFieldValue] the caller holds.
 *
 * Enter sends the text (an empty text sends nothing), the desktop new-line key combination
 * inserts a line break at the cursor. Every edit goes out through [onTextChanged]; text that the
 * model changes from outside (a cleared input after sending, a voice result) is written back with
 * the cursor at the end once typing has paused. The laid-out line count is reported through [updateLineCount].
 */
@Composable
fun DesktopInputTextField(
    state: ChatUiState,
    text: TextFieldValue,
    model: ChatModel,
    onChatEvent: (Event) -> Unit,
    modifier: Modifier = Modifier,
    onFocusChanged: (Boolean) -> Unit = {},
    updateLineCount: (Int) -> Unit = {},
    onTextChanged: (TextFieldValue) -> Unit,
) {
    val bottomBarState = state.bottomBarState
    val focusManager = LocalFocusManager.current
    // Remembered so the model's focus requests and the session refocus target the same field.
    val focusRequester = remember { FocusRequester() }

    // The model's keyboard requests move the focus in and out of the field.
    LaunchedEffect(Unit) {
        model.keyboardStateFlow.collect { keyboardState ->
            when (keyboardState) {
                // None is the idle value left by a reset; nothing to do.
                ChatKeyboardState.None -> {}
                ChatKeyboardState.Open -> {
                    focusRequester.safeRequestFocus()
                    // Resetting to None lets a later Open or Close count as a new request.
                    model.resetKeyboard()
                }
                ChatKeyboardState.Close -> {
                    focusManager.safeClearFocus()
                    model.resetKeyboard()
                }
            }
        }
    }

    // Text set on the model from outside is copied into the field, cursor at the end. The model
    // follows typing a moment later, so a write-back waits until the last edit is more than
    // 100 ms old; otherwise a stale model text could overwrite what is being typed.
    val currentText = rememberUpdatedState(text)
    // 0 means no edit yet, so the first write-back runs without waiting.
    val lastEditTime = remember { mutableLongStateOf(0L) }
    // Keyed on onTextChanged so a new callback replaces the lambda; every user edit stamps
    // lastEditTime before it goes out.
    val onValueChange = remember(onTextChanged) {
        { value: TextFieldValue ->
            lastEditTime.longValue = currentTimeMillis()
            onTextChanged(value)
        }
    }
    // Restarts whenever the model text changes and cancels a wait still running for an older
    // value.
    LaunchedEffect(model.inputText) {
        var idle = currentTimeMillis() - lastEditTime.longValue
        while (idle <= 100) {
            // Sleeps just past the 100 ms mark, e.g. 71 ms after an edit 30 ms ago, then checks
            // again in case typing went on.
            delay(101 - idle)
            idle = currentTimeMillis() - lastEditTime.longValue
        }
        // Skipped when the field already shows the model text, so the cursor stays where the user
        // left it.
        if (model.inputText != currentText.value.text) {
            // Goes through onTextChanged, not onValueChange, so a write-back does not count as an
            // edit.
            onTextChanged(TextFieldValue(model.inputText, TextRange(model.inputText.length)))
        }
    }

    // A new session moves the focus back to the input after a short pause.
    LaunchedEffect(model.currentSession.id) {
        // Keyed on the session id, so it runs on first composition and on every session switch.
        delay(300L)
        focusRequester.safeRequestFocus()
    }

    // Shared by the text and the hint so both have the same size; the hint only swaps the colour.
    val textStyle = TextStyle(
        color = KimiComposeTheme.colors.labelsPrimary,
        fontSize = 16.sp,
    )

    // maxLines = 6 caps the field height; onTextLayout still hands the layout to the bottom bar
    // state and the line count to the caller.
    BasicTextField(
        value = text,
        onValueChange = onValueChange,
        modifier = modifier
            .focusRequester(focusRequester)
            .onFocusChanged {
                // Focus is mirrored into the shared bottom bar state before the caller is told.
                bottomBarState.hasFocus.value = it.hasFocus
                onFocusChanged(it.hasFocus)
            }
            .onPreviewKeyEvent {
                when {
                    it.isDesktopNewLine() -> {
                        // Replaces the selection with a line break and puts the cursor after it.
                        val selection = text.selection
                        // min and max also order a backward selection, e.g. "abc" with b selected
                        // becomes "a\nc" with the cursor at 2.
                        val newText = text.text.substring(0, selection.min) + "\n" +
                                text.text.substring(selection.max)
                        // Goes through onValueChange so the inserted break counts as an edit and
                        // holds off a write-back.
                        onValueChange(TextFieldValue(newText, TextRange(selection.min + 1)))
                        true
                    }

                    // The new-line check above runs first, so a key event that matches both
                    // inserts a break instead of sending.
                    it.isDesktopEnter() -> {
                        // Enter is consumed even with an empty text, so it never inserts a break.
                        if (text.text.isNotBlank()) {
                            // Text made only of whitespace keeps focus and sends nothing.
                            focusManager.safeClearFocus()
                            doSend(model, onChatEvent)
                        }
                        true
                    }

                    else -> false
                }
            },
        textStyle = textStyle,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Sentences,
            autoCorrectEnabled = true,
            keyboardType = KeyboardType.Text,
        ),
        maxLines = 6,
        onTextLayout = { layoutResult ->
            bottomBarState.textLayoutResult = layoutResult
            updateLineCount(layoutResult.lineCount)
        },
        cursorBrush = SolidColor(KimiComposeTheme.colors.colorsKMBlue),
        decorationBox = { innerTextField ->
            Box(contentAlignment = Alignment.CenterStart) {
                // The hint shows in place of an empty text.
                if (text.text.isEmpty()) {
                    // Drawn before innerTextField, so it sits under the cursor; one line, so a
                    // long hint ends in an ellipsis.
                    KimiText(
                        text = getInputHint(model).userPrompt,
                        color = KimiComposeTheme.colors.labelsQuaternary,
                        style = textStyle.copy(color = KimiComposeTheme.colors.labelsQuaternary),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                innerTextField()
            }
        },
    )
}
