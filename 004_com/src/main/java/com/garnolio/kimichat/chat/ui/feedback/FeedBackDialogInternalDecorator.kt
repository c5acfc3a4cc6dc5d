/*
 * Shows a greyed hint in the empty feedback text field: the decorator reads the bound
 * TextFieldState and, only while its text is empty, places the localized hint under the field's
 * own content in a top-start Box.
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

private class FeedBackDialogInternalDecorator(private val textFieldState: TextFieldState) :
    TextFieldDecorator {
    @Composable
    override fun Decoration(innerTextField: @Composable (() -> Unit)) {
        Box(contentAlignment = Alignment.TopStart) {
            // Reading the state's text here makes the hint appear or vanish as the user types or
            // clears the field.
            if (textFieldState.text.isEmpty()) {
                KimiText(
                    stringResource(Res.string.more_suggestions_and_comments),
                    style = TextStyle(
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        color = KimiComposeTheme.colors.textDisable
                    ).let { it.copy(fontSize = it.fontSize.dpAsSp()) }
                )
            }
            // This is called every time and after the hint, so the editable text and cursor are
            // drawn on top and stay usable while the field is empty.
            innerTextField()
        }
    }
}
