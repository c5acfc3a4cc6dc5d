/*
 * Builds the look of the snippet name text field: the field, plus a one-line hint that shows only
 * while the field is empty. The hint sits centred vertically at the start edge and is drawn over
 * the field in the same Box.
 */
package com.garnolio.kimichat.setting.snippet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextOverflow
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.snippet_create_name_hint
import org.jetbrains.compose.resources.stringResource

internal class SnippetNameDecorator(
    private val textFieldState: TextFieldState,
) : TextFieldDecorator {

    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        Box(
            contentAlignment = Alignment.CenterStart,
        ) {
            innerTextField()

            // Reading the text here means the hint disappears as soon as any character is entered.
            if (textFieldState.text.isEmpty()) {
                // maxLines = 1 with an ellipsis keeps a long hint on one line, so the field does
                // not grow taller.
                KimiText(
                    text = stringResource(Res.string.snippet_create_name_hint),
                    style = KdcTextStyles.uiT2.copy(color = KimiComposeTheme.colors.labelsTertiary),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
