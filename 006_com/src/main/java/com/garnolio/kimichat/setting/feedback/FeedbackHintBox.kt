/*
 * Shows a placeholder hint inside a padded box while the shared feedback input is empty, with the
 * supplied content drawn in the same top-start corner. The caller owns the input state and the
 * text field placed in the content slot.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.feedback_hint
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun FeedbackHintBox(inputFeedback: MutableState<TextFieldValue>, content: @Composable () -> Unit) {
    Box(
        modifier = Modifier.padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Reading the state here makes this recompose on each text change, so the hint vanishes
        // once any character is typed, even a space.
        if (inputFeedback.value.text.isEmpty()) {
            KimiText(
                text = stringResource(Res.string.feedback_hint),
                color = KimiComposeTheme.colors.textInvert,
                fontSize = 16.sp,
            )
        }
        // The content is emitted after the hint, so it is drawn above the hint.
        content.invoke()
    }
}
