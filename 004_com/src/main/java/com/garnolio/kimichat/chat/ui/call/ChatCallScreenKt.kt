/*
 * Renders the call screen's text input as a themed text field that can show up to three lines. A
 * remembered focus requester and a one-time launched effect focus the field and load the model's
 * stored input text into the shared state. Each edit writes the new value back to that state
 * before the text goes to the caller. Each text layout reports its line count to the caller. A
 * rounded background box draws the field, and a placeholder shows when the text is empty.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.call.ChatCallModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.safeRequestFocus

// The call text input: it keeps a focus requester, requests focus and loads the
// model's input text once, and forwards text and line changes to the callbacks.
@Composable
internal fun InputTextField(
    state: MutableState<TextFieldValue>,
    model: ChatCallModel,
    onTextChange: (String) -> Unit,
    onTextLineChange: (Int) -> Unit = {}
) {
    // Kept across recompositions so the launched effect and the focusRequester modifier refer to
    // the same requester.
    val focusRequester = remember { FocusRequester() }

    // Keyed on Unit, so it runs once when the field enters composition and replaces whatever the
    // state held. With stored text "abc", the selection becomes TextRange(3), which puts the
    // cursor after the last character.
    LaunchedEffect(Unit) {
        focusRequester.safeRequestFocus()
        // Sync latest text to the input field
        val text = model.inputStatus.inputText
        state.value = TextFieldValue(text = text, selection = TextRange(text.length))
    }

    val text = state.value
    val textStyle = TextStyle(color = KimiComposeTheme.callColors.textPrimary, fontSize = 16.sp)
    val keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Default)
    val cursorBrush = SolidColor(KimiComposeTheme.callColors.textBrand)
    // The onKeyEvent handler returns false, so key events are never consumed and pass on to other
    // handlers.
    KimiTextField(
        value = text,
        onValueChange = remember(state, onTextChange) {
            {
                // The state is written first so the field shows the new value even if the callback
                // throws or ignores it.
                state.value = it
                onTextChange(it.text)
            }
        },
        modifier = Modifier
            .focusRequester(focusRequester)
            .fillMaxWidth()
            .padding(vertical = 12.dp)
            .onKeyEvent { false },
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        cursorBrush = cursorBrush,
        maxLines = 3,
        onTextLayout = remember(onTextLineChange) {
            {
                // Reports the laid-out line count on every layout pass, so callers can resize
                // around the field.
                onTextLineChange(it.lineCount)
            }
        },
        decorationBox = { innerTextField ->
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(20.dp))
                    .background(KimiComposeTheme.callColors.bgSecondary),
            ) {
                Box(modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp)) {
                    // Reads the live state rather than the value captured above, so the
                    // placeholder hides as soon as typing starts.
                    if (state.value.text.isEmpty()) {
                        Text(
                            text = "入电采集用户信息",
                            color = KimiComposeTheme.callColors.textSecondary,
                            maxLines = 1,
                            modifier = Modifier.align(Alignment.CenterStart)
                        )
                    }
                    // Aligned the same as the placeholder, so the typed text sits on top of it at
                    // the start edge.
                    Box(
                        modifier = Modifier.align(Alignment.CenterStart)
                    ) {
                        innerTextField()
                    }
                }

            }
        }
    )
}
