/*
 * Renders the desktop voice-input button, choosing its look from the chat model's ASR state. While
 * recording, it shows a wave animation fed by the model's wave amplitudes, and a click sends a
 * stop event. Otherwise, an icon sends a start event whose callback writes the recognised text
 * into the model. Every user action leaves through the event callback and is never handled here.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.AsrState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.SoundWaveAnimation
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.voicein
import org.jetbrains.compose.resources.painterResource

// Content of the desktop input-mode action button: a sound wave indicator while recording,
// otherwise a voice input icon that starts speech input and writes the recognised text
// into the chat model.
@Composable
private fun BoxScope.DesktopInputModeBoxContent(
    model: ChatModel,
    event: (ChatEvents) -> Unit
) {
    // Only Recording shows the wave. Every other state, Idle included, shows the icon, whose click
    // is ignored unless the state is Idle.
    if (model.asrState == AsrState.Recording) {
        // Recording indicator with a ripple click and a hand pointer on hover
        Box(modifier = Modifier.size(28.dp)
            .background(KimiComposeTheme.colors.colorsKMBlue.copy(alpha = 0.2f), RoundedCornerShape(6.dp))
            .roundRippleClickable(
                onClick = { event(ChatEvents.VoiceInputOpt.stopDesktop()) }
            ).pointerHoverIcon(PointerIcon.Hand),
            contentAlignment = Alignment.Center) {
            // take(5) keeps the first five amplitudes to match barCount. A shorter list is passed
            // as-is, so three stored values give three amplitudes.
            SoundWaveAnimation(
                modifier = Modifier.size(24.dp),
                color = KimiComposeTheme.colors.colorsKMBlue,
                isPlaying = true,
                minScale = 0.5f,
                barCount = 5,
                amplitudes = model.asrWaveState.take(5)
            )
        }
    }else{

        // remember keyed on model and event reuses one click lambda across recompositions and
        // builds a new one only when either key changes, so the lambda never holds an old model or
        // callback.
        Icon(
            painterResource(Res.drawable.voicein),
            contentDescription = "",
            tint = KimiComposeTheme.colors.labelsPrimary,
            modifier = Modifier.size(28.dp).fillMaxSize().kimiClick(onClick = remember(
                model,
                event
            ) {
                {
                    // Start desktop voice input only when ASR is idle
                    if (model.asrState == AsrState.Idle) {
                        // The callback replaces inputText with the recognised text rather than
                        // appending, so text typed before recording is overwritten.
                        val voiceInputEvent = ChatEvents.VoiceInputOpt.startDesktop { recognizedText ->
                            model.inputText = recognizedText
                        }
                        event(voiceInputEvent)
                    }
                }
            })
        )
    }
}
