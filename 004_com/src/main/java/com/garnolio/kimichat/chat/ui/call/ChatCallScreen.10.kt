/*
 * Draws the lower part of the call screen as composables. CallActionArea stacks a tappable status
 * column, the BottomBar and an optional keyboard button. Every user action is passed to a
 * caller-supplied lambda, so these functions hold no state of their own. The keyboard button
 * depends on ChatCallContext.callSetting; its click logs to CallTracker and then asks doInputOpt
 * to switch the input mode to keyboard.
 */
package com.garnolio.kimichat.chat.ui.call

import org.jetbrains.compose.resources.painterResource
import kimi.shared.generated.resources.keyboard
import kimi.shared.generated.resources.Res
import com.garnolio.kimichat.chat.call.CallTracker
import com.garnolio.kimichat.chat.call.CallInputMode
import androidx.compose.material3.Icon
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.call.ChatCallContext
import com.garnolio.kimichat.chat.call.ChatCallModel
import com.garnolio.kimichat.chat.call.InputOpt
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.SoundWaveAnimation
import com.garnolio.kimichat.ui.noRippleClickable

/**
 * Lower part of the call screen: the clickable status area (status tips and the
 * user's volume wave), the bottom bar and the keyboard input entry.
 */
@Composable
internal fun CallActionArea(
    modifier: Modifier,
    model: ChatCallModel,
    onTogglePauseClick: () -> Unit,
    onHangUpClick: () -> Unit,
    onTopicSelectClick: () -> Unit,
    onActionAreaClick: () -> Unit = {},
    doInputOpt: (InputOpt) -> Unit = {},
) {
    // The 48dp padding here and the inner column's 28dp add up to a 76dp inset on each side for
    // the status text. In a 360dp-wide container that leaves 360 - 2*76 = 208dp.
    Column(
        modifier.padding(horizontal = 48.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The whole status column is the touch target, and it shows no ripple. Because
        // onActionAreaClick defaults to an empty lambda, a tap does nothing unless the caller
        // passes a handler.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 28.dp)
                .noRippleClickable(onClick = onActionAreaClick),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The text turns colorsRed whenever callState.inError() is true and otherwise uses
            // textInvert.
            KimiText(
                text = model.getStatusTips(),
                style = TextStyle(
                    color = if (model.callState.inError()) KimiComposeTheme.callColors.colorsRed else KimiComposeTheme.callColors.textInvert,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp
                )
            )
            // The wave and the Spacer are both 40dp tall, so the bottom bar stays in place when
            // the wave appears or disappears. The wave's 4dp vertical padding is applied after
            // height, so it falls inside that 40dp.
            if (model.callState.needShowWave()){
                // Only the list from getUserVolumeList() drives the bars, since isPlaying is fixed
                // to true.
                SoundWaveAnimation(
                    modifier = Modifier.width(80.dp).height(40.dp).padding(vertical = 4.dp),
                    color = Color.White,
                    isPlaying = true,
                    waveCount = 7,
                    waveList = model.callState.getUserVolumeList()
                )
            }else{
                Spacer(modifier = Modifier.height(40.dp))
            }
        }
        BottomBar(model = model, onTogglePauseClick = onTogglePauseClick, onHangUpClick = onHangUpClick, onTopicSelectClick = onTopicSelectClick)
        ClickOpenKeyboardArea(
            enable = ChatCallContext.callSetting.value.keyboardInputEnable,
            doInputOpt = doInputOpt
        )
    }
}

@Composable
private fun ClickOpenKeyboardArea(
    enable: Boolean,
    doInputOpt: (InputOpt) -> Unit,
) {
    // Returning early emits nothing at all, so the 16dp and 24dp padding also disappear when
    // keyboard input is disabled.
    if (!enable) return
    Box(Modifier.padding(top = 16.dp, bottom = 24.dp)) {
        // A 56dp outlined button; a click switches the call to keyboard input.
        Box(
            modifier = Modifier
                .size(56.dp)
                .border(1.dp, KimiComposeTheme.callColors.borderNormal, CircleShape)
                .noRippleClickable {
                    // The tracking call runs first, on every click, before the mode change is
                    // requested.
                    CallTracker.onCallSettingKeyboardClick()
                    doInputOpt(InputOpt.ChangeToInputMode(CallInputMode.Keyboard()))
                },
            contentAlignment = Alignment.Center,
        ) {
            // The icon has a null contentDescription, so it has no label of its own for
            // accessibility services.
            Icon(
                painter = painterResource(Res.drawable.keyboard),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = KimiComposeTheme.callColors.textInvert,
            )
        }
    }
}
