/*
 * Shows a centered, semibold "press and speak" label inside an enclosing Box when the chat model
 * is in voice input mode, and draws nothing otherwise.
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

/**
 * Holds the chat model only to ask whether voice input mode is on.
 */
class VoiceBottomBarContent(
    private val model: ChatModel
) {

    @Composable
    operator fun invoke(scope: BoxScope) {
        with(scope) {
            // The mode is checked on each composition, so the label shows or hides whenever
            // recomposition sees a different answer.
            if (model.isVoiceInputMode()) {
                KimiText(
                    text = stringResource(Res.string.press_and_speak),
                    modifier = Modifier.align(Alignment.Center),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    fontSize = 16.dpAsSp(),
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp
                )
            }
        }
    }
}
