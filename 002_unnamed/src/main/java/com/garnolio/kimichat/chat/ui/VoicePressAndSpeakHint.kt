/*
 * Shows a centered, semibold "press and speak" label only while the chat model reports voice input
 * mode. The caller passes in its BoxScope so the label can be centered inside the caller's Box.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.dpAsSp
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.press_and_speak
import org.jetbrains.compose.resources.stringResource

private class VoicePressAndSpeakHint(
    private val model: ChatModel,
) {

    @Composable
    operator fun invoke(scope: BoxScope) {
        // Modifier.align is only available inside BoxScope, so the body runs with the caller's
        // scope as receiver.
        with(scope) {
            // When this is false, nothing is emitted and the Box shows no label.
            val isVoiceInputMode = model.isVoiceInputMode()
            if (isVoiceInputMode) {
                KimiText(
                    text = stringResource(Res.string.press_and_speak),
                    modifier = Modifier.align(Alignment.Center),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    fontSize = 16.dpAsSp(),
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp,
                )
            }
        }
    }
}
