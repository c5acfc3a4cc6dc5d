/*
 * Pads a text field by 16dp, places it at the top start of a Box, and shows a tertiary-colored
 * hint string only while the shared inputFeedback state holds an empty string.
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

/**
 * Only reads inputFeedback, so whatever writes that state decides when the hint shows or hides.
 */
private class DislikeInputDecorator(private val inputFeedback: MutableState<String>) :
    TextFieldDecorator {
    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        Box(
            modifier = Modifier.padding(16.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Placeholder while nothing has been typed
            if (inputFeedback.value.isEmpty()) {
                KimiText(
                    stringResource(Res.string.more_suggestions_and_comments),
                    color = KimiComposeTheme.colors.labelsTertiary,
                    style = KimiComposeTheme.typography.uiT2
                )
            }
            // Composed after the hint in the same Box, so the field draws over the hint and both
            // start at the top-left corner.
            innerTextField()
        }
    }
}
