/*
 * Builds the look of the snippet content text field: the field itself, plus a hint laid over its
 * top-left corner while the field is empty. The hint's middle word is a clickable link whose
 * clicks go to SnippetHintLinkListener, built with the uiState given here. The hint is placed
 * after innerTextField in the same Box, so it is drawn on top of the field.
 */
package com.garnolio.kimichat.setting.snippet

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.example_for_reference
import kimi.shared.generated.resources.snippet_create_hint1
import kimi.shared.generated.resources.snippet_create_hint2
import org.jetbrains.compose.resources.stringResource

/**
 * textFieldState is only read to decide whether the hint shows, and uiState is only handed on to
 * the link listener.
 */
internal class SnippetContentDecorator(
    private val textFieldState: TextFieldState,
    private val uiState: SnippetUiState,
) : TextFieldDecorator {

    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            innerTextField()

            // The text is read during composition, so typing the first character hides the hint on
            // the next recomposition, and clearing the field shows it again.
            if (textFieldState.text.isEmpty()) {
                val hintString1 = stringResource(Res.string.snippet_create_hint1)
                val hintString2 = stringResource(Res.string.snippet_create_hint2)
                val example = stringResource(Res.string.example_for_reference)
                val theme = KimiComposeTheme.colors

                // Hint text with a clickable "example" link in the middle
                val annotatedString = remember {
                    // remember has no keys, so this string is built once each time the hint enters
                    // composition. A change to the strings or the theme colour while the hint
                    // stays visible does not rebuild it.
                    buildAnnotatedString {
                        append(hintString1)
                        // Only the text between pushLink and pop gets the click handler and the
                        // blue link style. Without pop, hintString2 would be clickable too.
                        pushLink(
                            LinkAnnotation.Clickable(
                                tag = "example",
                                linkInteractionListener = SnippetHintLinkListener(
                                    uiState
                                ),
                                styles = TextLinkStyles(
                                    SpanStyle(color = theme.colorsKMBlue)
                                ),
                            )
                        )
                        append(example)
                        pop()
                        append(hintString2)
                    }
                }

                KimiText(
                    text = annotatedString,
                    style = KdcTextStyles.uiT2.copy(color = KimiComposeTheme.colors.labelsTertiary),
                )
            }
        }
    }
}
