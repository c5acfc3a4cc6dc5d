/*
 * Draws the voice-clone recording screen from a VoiceCloneModel and passes press-and-hold gestures
 * back to the caller as events. VoiceCloneMainPage shows a heading and then the passage to read
 * from model.voiceCloneText. While that passage is blank it shows a spinner instead, and it pushes
 * VoiceCloneArea to the bottom of the screen. VoiceCloneArea reads model.voiceRecordState and
 * builds the wave, the tip line and the hold button from its fields. Neither function writes to
 * the model; the only output is the PressAndHoldStateChange events sent through onEvent.
 */
package com.garnolio.kimichat.chat.ui.call.clone

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.components.PressAndHold
import com.garnolio.kimichat.ui.components.rememberPressAndHoldStatus
import com.garnolio.kimichat.ui.components.SoundWaveAnimation
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_voice_clone_left_quote
import kimi.composeapp.generated.resources.icon_voice_clone_right_quote
import org.jetbrains.compose.resources.painterResource

@Composable
fun VoiceCloneMainPage(
    model: VoiceCloneModel,
    onEvent: (Event) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The two padding calls add together: 12dp + 64dp = 76dp above the heading, 12dp + 12dp =
        // 24dp below it, and 24dp on each side.
        KimiText(
            text = "请准确朗读以下文本",
            modifier = Modifier
                .padding(horizontal = 24.dp, vertical = 12.dp)
                .padding(top = 64.dp, bottom = 12.dp),
            style = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight(600),
                lineHeight = 26.sp,
            )
        )

        // A passage that is empty or only whitespace counts as not yet loaded. The spinner then
        // replaces the card, and the same isNotBlank test disables the hold button further down.
        if (model.voiceCloneText.value.isNotBlank()) {
            // Padding before background insets the grey rounded card 24dp from the screen edges.
            // Padding after it leaves 12dp of inner space around the quotes and the text.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp)
                    .background(KimiComposeTheme.colors.surfaceLightestGray, RoundedCornerShape(16.dp))
                    .padding(12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Icon(
                    painter = painterResource(Res.drawable.icon_voice_clone_left_quote),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp),
                    tint = KimiComposeTheme.colors.textCaption
                )
                KimiText(
                    text = model.voiceCloneText.value,
                    modifier = Modifier
                        .padding(vertical = 4.dp)
                        .fillMaxWidth(),
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textPrimary,
                        fontSize = 20.sp,
                        fontFamily = FontFamily.Serif,
                        fontWeight = FontWeight(600),
                        lineHeight = 32.sp,
                    )
                )
                // align(End) moves only the closing quote to the card's right edge. The opening
                // quote stays at the start because the card's column aligns to Start.
                Icon(
                    painter = painterResource(Res.drawable.icon_voice_clone_right_quote),
                    contentDescription = "",
                    modifier = Modifier
                        .size(16.dp)
                        .align(Alignment.End),
                    tint = KimiComposeTheme.colors.textCaption
                )
            }
        } else {
            // This align call comes from the Column scope and overrides the parent's Start
            // alignment, so only the spinner is centred.
            LoadingContent(
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.CenterHorizontally),
                type = LoadingType.Normal,
            )
        }

        // The weighted spacer takes up the leftover height. This pushes the recording area to the
        // bottom of the screen when the passage leaves room.
        Spacer(modifier = Modifier.weight(1f))

        VoiceCloneArea(model, onEvent)
    }
}

@Composable
private fun VoiceCloneArea(
    model: VoiceCloneModel,
    onEvent: (Event) -> Unit
) {
    // The state is read once into a local, so the wave, the tips and the button all draw from the
    // same record state in a given composition.
    val recordState = model.voiceRecordState.value
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // isListening, amplitudeRatio and waveCount are fixed here. What changes between record
        // states is only waveColor and waveList.
        SoundWaveAnimation(
            modifier = Modifier
                .padding(bottom = 40.dp)
                .width(100.dp)
                .height(32.dp),
            waveColor = recordState.waveColor,
            isListening = true,
            amplitudeRatio = 0.5f,
            waveCount = 7,
            waveList = recordState.waveList
        )
        // Both the tip text and its colour come from the record state. Changing recordTipsColor
        // alone therefore recolours the hint without changing the words.
        KimiText(
            text = recordState.recordTips,
            modifier = Modifier.padding(bottom = 16.dp),
            style = TextStyle(
                color = recordState.recordTipsColor,
                fontSize = 12.sp,
                fontWeight = FontWeight(600),
                lineHeight = 18.sp,
            )
        )
        // The status is remembered across recompositions. Because it is the effect's key, the
        // effect restarts only when the status value changes, not on every redraw.
        val state = rememberPressAndHoldStatus()
        // Report every press-and-hold status change to the caller
        LaunchedEffect(state.value) {
            onEvent(PressAndHoldStateChange(state.value))
        }
        // Height is set before the horizontal padding. The 32dp side insets therefore come out of
        // the full width, and the rounded background is drawn inside them. The button is enabled
        // by the same non-blank test that decides between the card and the spinner.
        PressAndHold(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .padding(horizontal = 32.dp)
                .background(recordState.buttonColor, RoundedCornerShape(16.dp)),
            state = state,
            enabled = model.voiceCloneText.value.isNotBlank()
        ) {
            // The row fills the whole button area, so the label and the optional spinner stay
            // centred together, both horizontally and vertically.
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                KimiText(
                    text = recordState.buttonText,
                    style = TextStyle(
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(600),
                        lineHeight = 24.sp,
                    )
                )
                // When the record state asks for loading, a white spinner appears 12dp to the
                // right of the label. The row stays centred, so the label shifts left to make
                // room.
                if (recordState.isButtonShowLoading) {
                    LoadingContent(
                        modifier = Modifier
                            .padding(start = 12.dp)
                            .size(24.dp),
                        type = LoadingType.Normal,
                        color = Color.White
                    )
                }
            }
        }
    }
}
