/*
 * Decorates a text field so that a grey hint string shows at the top start of a Box while the
 * field's text is empty. The editable content is drawn over the hint in the same Box. The
 * decorator reads the same TextFieldState that the field edits, so the hint reacts to typing
 * without extra wiring.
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
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.dpAsSp
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.more_suggestions_and_comments
import org.jetbrains.compose.resources.stringResource

internal class FeedbackTextFieldDecorator(private val textFieldState : TextFieldState) : TextFieldDecorator {
    @Composable
    override fun Decoration(innerTextField: @Composable (() -> Unit)) {
        Box (contentAlignment = Alignment.TopStart) {
            // This is read on each recomposition, so the first typed character removes the hint
            // and clearing the text brings it back.
            if (textFieldState.text.isEmpty()){
                // The 16 sp size is replaced through dpAsSp after the style is built, so the final
                // hint size is whatever that conversion returns.
                KimiText(
                    text = stringResource(Res.string.more_suggestions_and_comments),
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textDisable,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400)
                    ).let { it.copy(fontSize = it.fontSize.dpAsSp()) }
                )
            }
            // Called after the hint, so the text and cursor are drawn over it.
            innerTextField()
        }
    }
}
