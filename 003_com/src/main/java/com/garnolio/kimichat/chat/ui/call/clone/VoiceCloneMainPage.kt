/*
 * Builds the voice-clone screen: a heading, the passage to read aloud framed by quote icons (or a
 * small spinner while that passage is blank), and at the bottom a recording area with a wave
 * animation, a tip line and a press-and-hold button. VoiceCloneMainPage reads the passage from the
 * model and passes the same model and event callback to VoiceCloneArea. The recording area takes
 * its colours, texts and wave heights from the model's current record state. It sends each
 * press-and-hold status to onEvent as a PressAndHoldStateChange. The button is enabled only once
 * the passage is not blank, so recording cannot start before the text is there.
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
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.PressAndHold
import com.garnolio.kimichat.ui.components.SoundWaveAnimation
import com.garnolio.kimichat.ui.components.rememberPressAndHoldStatus
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_voice_clone_left_quote
import kimi.shared.generated.resources.icon_voice_clone_right_quote
import kimi.shared.generated.resources.read_the_text
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun VoiceCloneMainPage(model: VoiceCloneModel, onEvent: (Event) -> Unit) {
    // The column fills the whole screen so that the weighted Spacer further down has spare height
    // to take up.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The two padding calls add up: 24dp on each side, 12 + 64 = 76dp on top and 12 + 12 =
        // 24dp below.
        KimiText(
            text = stringResource(Res.string.read_the_text),
            modifier = Modifier.padding(24.dp, 12.dp).padding(top = 64.dp, bottom = 12.dp),
            style = TextStyle(
                fontSize = 18.sp,
                lineHeight = 26.sp,
                color = KimiComposeTheme.colors.textPrimary,
                fontWeight = FontWeight.W600,
            )
        )

        // isNotBlank treats whitespace-only text like empty text, so a passage of only spaces
        // shows the spinner rather than an empty quote card.
        if (model.voiceCloneText.value.isNotBlank()) {
            // Padding before background insets the grey card 24dp from the screen edges. Padding
            // after it keeps the quote icons and text 12dp inside the card.
            Column(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 24.dp)
                    .background(
                        color = KimiComposeTheme.colors.surfaceLightestGray,
                        shape = RoundedCornerShape(16.dp)
                    )
                    .padding(12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The opening quote follows the column's Start alignment and sits at the top left
                // of the card.
                Icon(
                    painter = painterResource(Res.drawable.icon_voice_clone_left_quote),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp),
                    tint = KimiComposeTheme.colors.textCaption
                )
                KimiText(
                    text = model.voiceCloneText.value,
                    modifier = Modifier.padding(vertical = 4.dp).fillMaxWidth(),
                    style = TextStyle(
                        fontSize = 20.sp,
                        lineHeight = 32.sp,
                        color = KimiComposeTheme.colors.textPrimary,
                        fontWeight = FontWeight.W600,
                        fontFamily = FontFamily.Serif
                    )
                )
                // align(Alignment.End) overrides the column's Start alignment for this icon only,
                // putting the closing quote at the right edge under the text.
                Icon(
                    painter = painterResource(Res.drawable.icon_voice_clone_right_quote),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp).align(Alignment.End),
                    tint = KimiComposeTheme.colors.textCaption
                )
            }
        } else {
            // The outer column aligns children to Start, so the spinner needs its own
            // CenterHorizontally to sit in the middle.
            LoadingContent(
                modifier = Modifier.size(24.dp).align(Alignment.CenterHorizontally),
                type = LoadingType.Circle
            )
        }

        // weight(1f) takes all height left over, so the recording area stays at the bottom however
        // long the passage is.
        Spacer(modifier = Modifier.weight(1f))

        VoiceCloneArea(model, onEvent)
    }
}

@Composable
private fun VoiceCloneArea(model: VoiceCloneModel, onEvent: (Event) -> Unit) {
    // The state is read once per composition, and every colour, text and wave list below comes
    // from this same snapshot.
    val recordState = model.voiceRecordState.value
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each wave level is raised to at least 0.5. For example, a level of 0.1 is drawn as 0.5,
        // so bars still show during silence.
        SoundWaveAnimation(
            Modifier.padding(bottom = 40.dp).width(100.dp).height(32.dp),
            recordState.getWaveColor(),
            waveCount = 7,
            waveList = recordState.waveList.map { it.coerceAtLeast(0.5f) }
        )
        KimiText(
            text = recordState.recordTips,
            modifier = Modifier.padding(bottom = 16.dp),
            style = TextStyle(
                fontSize = 12.sp,
                lineHeight = 18.sp,
                color = recordState.getRecordTipsColor(),
                fontWeight = FontWeight.W600,
            )
        )
        // The status holder is remembered across recompositions. The effect below restarts each
        // time its value changes, and also runs on first composition, so the starting status is
        // reported too. valueOf throws if a shared status name has no entry of the same name in
        // this package's enum.
        val pressAndHoldStatus = rememberPressAndHoldStatus()
        // Report each press-and-hold status change to the caller
        LaunchedEffect(pressAndHoldStatus.value) {
            // The press-and-hold box reports the shared status enum; the clone events carry this
            // package's enum, which has the same entries.
            onEvent.invoke(PressAndHoldStateChange(PressAndHoldStatus.valueOf(pressAndHoldStatus.value.name)))
        }
        // Enabling uses the same blank check as the passage card, so the button stays disabled
        // while the spinner is shown.
        PressAndHold(
            modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 32.dp)
                .background(recordState.getButtonColor(), RoundedCornerShape(16.dp)),
            pressAndHoldStatus = pressAndHoldStatus,
            enable = model.voiceCloneText.value.isNotBlank()
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                KimiText(
                    text = recordState.getButtonText(),
                    style = TextStyle(
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        color = Color.White,
                        fontWeight = FontWeight.W600,
                    )
                )
                // The row centres the label alone or the label and the spinner together. The
                // spinner is added only when the record state asks for it.
                if (recordState.isButtonShowLoading()) {
                    LoadingContent(
                        modifier = Modifier.padding(start = 12.dp).size(24.dp),
                        type = LoadingType.Circle,
                        color = Color.White
                    )
                }
            }
        }
    }
}
