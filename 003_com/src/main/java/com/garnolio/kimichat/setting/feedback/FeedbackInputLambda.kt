/*
 * Wraps a feedback text field in a padded box and shows a hint, picked by the model's type, while
 * the input holds no text. The caller passes the field in as a composable lambda.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import org.jetbrains.compose.resources.stringResource

internal class FeedbackInputLambda(
    private val inputFeedback: KimiMutableState<TextFieldValue>,
    private val model: FeedBackModel,
) {

    @Composable
    operator fun invoke(function: @Composable (() -> Unit)) {
        Box(modifier = Modifier.padding(12.dp), contentAlignment = Alignment.TopStart) {
            // Hint text shown while the input is empty
            if (inputFeedback.value.text.length == 0) {
                KimiText(
                    stringResource(model.type.hint),
                    style = KdcTextStyles.uiT2,
                    color = KimiComposeTheme.colors.labelsTertiary
                )
            }
            // Composed after the hint, so the field sits over it in the same top-start corner.
            function()
        }
    }
}
