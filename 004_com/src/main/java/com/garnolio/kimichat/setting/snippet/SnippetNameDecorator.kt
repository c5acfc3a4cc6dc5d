/*
 * Decorates the snippet name text field with a one-line placeholder hint that appears only while
 * the text of the given TextFieldState is empty.
 */
package com.garnolio.kimichat.setting.snippet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.snippet_create_name_hint
import org.jetbrains.compose.resources.stringResource

class SnippetNameDecorator(
    private val textFieldState: TextFieldState,
) : TextFieldDecorator {
    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        // The hint is drawn after innerTextField, so it sits over the empty field at the
        // vertically centred start, like a single-line input.
        Box(modifier = Modifier, contentAlignment = Alignment.CenterStart) {
            innerTextField()
            if (textFieldState.text.isEmpty()) {
                val hint = stringResource(Res.string.snippet_create_name_hint)
                // A hint too long for the field is cut to one line with an ellipsis, so the field
                // does not grow.
                KimiText(
                    style = KimiComposeTheme.typography.uiT2.copy(color = KimiComposeTheme.colors.labelsTertiary),
                    text = hint,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}
