/*
 * Shows a bottom control on the call screen only when the user may continue after a Kimi message,
 * or when a status hint applies in keyboard mode. Two remembered derived states hold the continue
 * flag and the hint text, drawn from the model and ChatCallContext. A third picks the alignment
 * from those. The state objects themselves, not their values, go to continueContent, which renders
 * the inner content.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.call.CallInputMode
import com.garnolio.kimichat.chat.call.ChatCallContext
import com.garnolio.kimichat.chat.call.ChatCallModel
import com.garnolio.kimichat.chat.call.status.ChatCallState
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.ui.animateHorizontalAlignmentAsState
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.kimi_is_saying
import kimi.shared.generated.resources.kimi_is_thinking

// The continue button at the bottom of the call screen. It animates its alignment and
// shows either the continue control or a status hint while Kimi is talking or thinking.
@Composable
fun ColumnScope.ContinueBtn(
    model: ChatCallModel,
    onContinueBtnClick: () -> Unit,
) {
    // Animates toward Start when call subtitles are shown and toward the center otherwise, using a
    // default tween.
    val horizontalAlign by animateHorizontalAlignmentAsState(
        if (ChatCallContext.callSetting.value.showCallSubtitle) {
            Alignment.Start
        } else {
            Alignment.CenterHorizontally
        },
        tween(),
    )
    val canContinueState = remember {
        derivedStateOf {
            // All three must hold: the last message is Kimi's, continuing is enabled in
            // ChatCallContext, and the call is in the user round or paused in it.
            model.lastIsKimiMessage(true, true) && ChatCallContext.continueEnable.value && (model.callState.inUserRound() || model.callState.pauseInUserRound())
        }
    }
    val canContinue by canContinueState
    val hintTextState = remember {
        derivedStateOf {
            val callState = model.callState
            val inputStatus = model.inputStatus
            // A hint needs keyboard input, a Kimi round and hidden subtitles. Any other Kimi-round
            // state maps to the empty string, and an empty string means no hint.
            if (inputStatus.inputMode is CallInputMode.Keyboard && callState.inKimiRound() && !ChatCallContext.callSetting.value.showCallSubtitle) {
                when (callState) {
                    is ChatCallState.KimiTalking -> getStringResource(Res.string.kimi_is_saying)
                    is ChatCallState.KimiThinking -> getStringResource(Res.string.kimi_is_thinking)
                    else -> ""
                }
            } else {
                ""
            }
        }
    }
    val hintText by hintTextState
    val alignment by remember {
        derivedStateOf {
            // The subtitle-driven alignment applies only while continuing is possible, so a hint
            // alone always stays centered.
            if (canContinue) {
                horizontalAlign
            } else {
                Alignment.CenterHorizontally
            }
        }
    }
    if (canContinue || hintText.isNotEmpty()) {
        // The height is 8dp plus 20sp passed through toPx and toDp. The same value goes to
        // continueContent so the inner content matches the box.
        val height = 8.dp + 20.sp.toPx().toDp()
        Box(
            modifier = Modifier
                .align(alignment)
                .padding(top = 16.dp)
                .height(height),
            contentAlignment = Alignment.Center
        ) {
            AnimatedVisibility(
                visible = canContinue || hintText.isNotEmpty(),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                continueContent(model, onContinueBtnClick, height, canContinueState, hintTextState, this)
            }
        }
    }
}
