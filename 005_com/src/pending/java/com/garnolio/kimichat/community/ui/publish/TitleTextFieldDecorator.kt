/*
 * Decorates a title text field by drawing the field itself. While the field's state holds no text,
 * it also draws a hint string in the theme's heading style and quaternary label color.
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

private class TitleTextFieldDecorator(
    private val titleTextFieldState: TextFieldState,
) : TextFieldDecorator {

    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        innerTextField()

        // Reading the state's text here ties the hint to the field's contents. The hint shows
        // whenever the text is empty and disappears once any character is typed, including a
        // space.
        if (titleTextFieldState.text.isEmpty()) {
            KimiText(
                stringResource(Res.string.publish_title_hint),
                style = KimiComposeTheme.typography.markdownH2Content,
                color = KimiComposeTheme.colors.labelsQuaternary
            )
        }
    }

}
