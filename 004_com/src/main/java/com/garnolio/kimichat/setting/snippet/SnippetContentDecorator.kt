/*
 * Decorates a snippet content text field with a placeholder that appears only while the field's
 * text is empty. The shared TextFieldState decides when the hint shows. uiState is passed to the
 * listener of a clickable link inside the hint, so tapping the example phrase hands control to
 * SnippetExampleLinkListener.
 */
package com.garnolio.kimichat.setting.snippet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.example_for_reference
import kimi.shared.generated.resources.snippet_create_hint1
import kimi.shared.generated.resources.snippet_create_hint2
import org.jetbrains.compose.resources.stringResource

class SnippetContentDecorator(
    private val textFieldState: TextFieldState,
    private val uiState: SnippetUiState,
) : TextFieldDecorator {
    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            innerTextField()
            // The text is read during composition, so typing the first character removes the hint
            // on recomposition, and clearing the field brings it back.
            if (textFieldState.text.isEmpty()) {
                val hint1 = stringResource(Res.string.snippet_create_hint1)
                val hint2 = stringResource(Res.string.snippet_create_hint2)
                val example = stringResource(Res.string.example_for_reference)

                // 构建 AnnotatedString，并使用 pushLink 和 pop 来应用链接样式
                val kmBlue = KimiComposeTheme.colors.colorsKMBlue

                // remember has no keys, so the string is built when this empty branch enters
                // composition and kept until the field gets text; changes to the hint strings or
                // kmBlue are picked up only when it is built again.
                val hintText = remember {
                    buildAnnotatedString {
                        append(hint1)
                        // Only the text appended between pushLink and pop carries the link, so
                        // just the example phrase is blue and clickable, while hint1 and hint2
                        // stay plain.
                        pushLink(
                            LinkAnnotation.Clickable(
                                tag = "example", // 标记名
                                styles = TextLinkStyles(style = SpanStyle(color = kmBlue)),
                                linkInteractionListener = SnippetExampleLinkListener(uiState)
                            )
                        )
                        append(example)
                        pop()
                        append(hint2)
                    }
                }
                KimiText(
                    style = KimiComposeTheme.typography.uiT2.copy(color = KimiComposeTheme.colors.labelsTertiary),
                    text = hintText
                )
            }
        }
    }
}
