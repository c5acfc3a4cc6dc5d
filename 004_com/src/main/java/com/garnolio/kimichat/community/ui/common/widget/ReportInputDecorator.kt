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

/**
 * Draws the report hint under the text field. The hint reads inputFeedback, so it shows only while
 * that state holds an empty string.
 */
private class ReportInputDecorator(
    private val inputFeedback: MutableState<String>,
    private val reportInputHint: String,
) : TextFieldDecorator {
    @Composable
    override fun Decoration(innerTextField: @Composable (() -> Unit)) {
        Box(
            modifier = Modifier.padding(16.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Placeholder hint while nothing has been typed
            if (inputFeedback.value.isEmpty()) {
                KimiText(
                    text = reportInputHint,
                    color = KimiComposeTheme.colors.labelsTertiary,
                    style = KimiComposeTheme.typography.uiT2,
                )
            }
            // Called after the hint so the field draws over it in the shared Box, with both pinned
            // top-start.
            innerTextField()
        }
    }
}
