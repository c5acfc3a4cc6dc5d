/*
 * Decorates a text field with 16dp padding and, while the shared inputFeedback text is empty,
 * shows a tertiary-colored placeholder string at the top-left under the real input. The
 * placeholder checks inputFeedback rather than the field's own text, so it hides only after the
 * caller copies the typed text into that state, as syncInputFeedback does.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.more_suggestions_and_comments

import org.jetbrains.compose.resources.stringResource

class FeedbackDecorator(private val inputFeedback: MutableState<String>) : TextFieldDecorator {

    @Composable
    override fun Decoration(innerTextField: @Composable (() -> Unit)) {
        Box(
            modifier = Modifier.padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // placeholder
            if (inputFeedback.value.isEmpty()) {
                // Drawn before innerTextField, so the input lies on top of it in the Box, and both
                // start at the same top-left corner.
                KimiText(
                    text = stringResource(Res.string.more_suggestions_and_comments),
                    color = KimiComposeTheme.colors.labelsTertiary,
                    style = KimiComposeTheme.typography.uiT2
                )
            }
            // input field
            innerTextField()
        }
    }

}
