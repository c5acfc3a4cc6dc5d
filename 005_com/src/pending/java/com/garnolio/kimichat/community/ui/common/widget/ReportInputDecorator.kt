/*
 * Decorates the report input field with 16dp padding and a placeholder hint drawn behind the
 * editable text. Hint visibility follows inputFeedback rather than the field's own text, so it
 * only changes when that state is written, as ReportInputSubmitAction does.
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

internal class ReportInputDecorator(
    private val inputFeedback: MutableState<String>,
    private val reportInputHint: String,
) : TextFieldDecorator {
    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        Box(modifier = Modifier.padding(16.dp), contentAlignment = Alignment.TopStart) {
            if (inputFeedback.value.isEmpty()) {
                KimiText(
                    text = reportInputHint,
                    color = KimiComposeTheme.colors.labelsTertiary,
                    style = KimiComposeTheme.typography.uiT2,
                )
            }
            // Drawn after the hint, so within the Box the editable text sits on top of it at the
            // same top-start corner.
            innerTextField()
        }
    }
}
