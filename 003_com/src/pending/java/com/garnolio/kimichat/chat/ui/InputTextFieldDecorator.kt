/*
 * Decorates a text field so that, while it holds no text, a two-line hint in the secondary label
 * colour sits under the actual input. The decorator reads the field's text state and copies the
 * model's prompt hint into its current hint. It then pads the hint's right end according to the
 * bottom bar's right action count, so the hint stays clear of those buttons.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

private class InputTextFieldDecorator(
    private val textFieldState: TextFieldState,
    private val model: ChatModel,
    private val chatUiState: ChatUiState,
) : TextFieldDecorator {
    @Composable
    override fun Decoration(innerTextField: @Composable (() -> Unit)) {
        Box(contentAlignment = Alignment.CenterStart) {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                if (textFieldState.text.isEmpty()) {
                    // This runs during composition, so every recomposition with empty text resets
                    // the current hint to the prompt hint.
                    model.inputHint = model.inputHintPrompt
                    // The end padding is 44 dp per right action; for example, two actions leave 88
                    // dp free.
                    KimiText(
                        model.inputHint.userPrompt,
                        modifier = Modifier.padding(end = (chatUiState.bottomBarState.rightActionSize() * 44).dp),
                        style = TextStyle(
                            color = KimiComposeTheme.colors.labelsSecondary,
                            fontSize = 16.sp
                        ),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                }
                // The input is placed after the hint in the same TopStart box, so it is drawn on
                // top of it.
                innerTextField()
            }
        }
    }
}
