/*
 * Renders a Compose text field with a themed hint string after it while the shared TextFieldState
 * holds no text. The decorator reads the same state object the field edits, so typing the first
 * character recomposes it and removes the hint.
 */
package com.garnolio.kimichat.community.ui.publish

import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.publish_title_hint
import org.jetbrains.compose.resources.stringResource

class TitleTextFieldDecorator(private val titleTextFieldState: TextFieldState) :
    TextFieldDecorator {

    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        // Emits the editable field before the hint, so both are placed in whatever parent layout
        // hosts the decoration.
        innerTextField()
        // Placeholder hint shown while the title is empty
        if (titleTextFieldState.text.isEmpty()) {
            KimiText(
                text = stringResource(Res.string.publish_title_hint),
                style = KimiComposeTheme.typography.markdownH2Content,
                color = KimiComposeTheme.colors.labelsQuaternary,
            )
        }
    }
}
