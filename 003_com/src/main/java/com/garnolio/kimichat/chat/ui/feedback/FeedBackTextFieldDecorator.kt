/*
 * Decorates a feedback text field by showing a grey placeholder, drawn from a string resource,
 * whenever the bound TextFieldState holds no text. The decorator reads textFieldState.text during
 * composition, so the placeholder appears and disappears as the user types. The placeholder and
 * the real field share one Box aligned to the top start.
 */
package com.garnolio.kimichat.chat.ui.feedback

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.more_suggestions_and_comments

import org.jetbrains.compose.resources.stringResource

internal class FeedBackTextFieldDecorator(
    private val textFieldState: TextFieldState,
) : TextFieldDecorator {
    @Composable
    override fun Decoration(innerTextField: @Composable (() -> Unit)) {
        Box(contentAlignment = Alignment.TopStart) {
            // An empty string shows the hint. Any character, including a space, hides it.
            if (textFieldState.text.isEmpty()) {
                val textStyle =
                    TextStyle(
                        color = KimiComposeTheme.colors.textDisable,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400
                    )
                // The 16 sp size is passed through dpAsSp before being applied to the hint text.
                KimiText(
                    text = stringResource(Res.string.more_suggestions_and_comments),
                    style = textStyle.copy(fontSize = textStyle.fontSize.dpAsSp())
                )
            }
            // Placed after the hint, so the input field is drawn over it in the same top-start
            // corner.
            innerTextField()
        }
    }
}
