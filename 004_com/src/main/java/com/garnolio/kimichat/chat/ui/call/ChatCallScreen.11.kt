/*
 * CallInputArea draws the rounded text-input bar of the call screen, with a text field and a send
 * button. It keeps two pieces of remembered state. One is the line count that InputTextField
 * reports, which drives the animated corner radius. The other is the TextFieldValue that it shares
 * with InputTextField and resets after a send. Text edits go to the caller as InputTextChange. The
 * button's look and its tap action both come from one derived SendButtonType, built from
 * model.callState and model.inputStatus.inputText.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.call.ChatCallModel
import com.garnolio.kimichat.chat.call.InputOpt
import com.garnolio.kimichat.chat.ui.state.SendButtonType
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import org.jetbrains.compose.resources.painterResource

// Call input bar: a row with the input text field and the send button.
@Composable
internal fun CallInputArea(
    model: ChatCallModel,
    modifier: Modifier,
    doInputOpt: (InputOpt) -> Unit,
) {
    // Set only through onTextLineChange; starting at 1 means the bar first shows the 28.dp radius.
    val textLines = remember {
        KimiMutableState(1)
    }
    // Smaller corner radius once the text wraps onto several lines
    val radius = animateDpAsState(
        targetValue = if (textLines.value > 1) {
            16.dp
        } else {
            28.dp
        }
    ).value
    // Held here rather than inside InputTextField so the send branch below can reset the field;
    // the model's inputText is updated only through InputTextChange.
    val textState = remember {
        KimiMutableState(TextFieldValue())
    }
    // Padding and the nav-bar and IME insets come before background, so the rounded fill sits
    // inside them and moves up with the keyboard; the final horizontal padding insets the content
    // within the fill.
    val realModifier = modifier
        .fillMaxWidth()
        .padding(horizontal = 12.dp)
        .padding(
            top = 28.dp,
            bottom = 16.dp,
        )
        .navigationBarsPadding()
        .imePadding()
        .background(
            color = KimiComposeTheme.callColors.callInputBg,
            shape = RoundedCornerShape(radius),
        )
        .padding(horizontal = 12.dp)

    // The checks run in order: when canSendText() is false the button is disabled in every case;
    // blank text outside a Kimi round also disables it; inside a Kimi round it is Streaming even
    // with blank text; otherwise it is Send.
    val sendButtonTypeState = remember {
        derivedStateOf {
            val inputEmpty = model.inputStatus.inputText.isBlank()
            val inKimiRound = model.callState.inKimiRound()
            if (!model.callState.canSendText()) {
                SendButtonType.SendDisable
            } else if (inputEmpty && !inKimiRound) {
                SendButtonType.SendDisable
            } else if (inKimiRound) {
                SendButtonType.Streaming
            } else {
                SendButtonType.Send
            }
        }
    }
    // Bottom alignment keeps the button beside the last line while the field grows taller.
    Row(
        modifier = realModifier,
        verticalAlignment = Alignment.Bottom,
    ) {
        // weight(1f) gives the field all the width the 32.dp button leaves.
        Row(
            modifier = Modifier
                .weight(1f)
                .heightIn(min = 56.dp)
                .padding(start = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            InputTextField(
                state = textState,
                model = model,
                onTextChange = {
                    doInputOpt(InputOpt.InputTextChange(it))
                },
                onTextLineChange = {
                    textLines.value = it
                },
            )
        }
        // The box is 12 + 32 = 44dp tall and sits at the bottom, so the icon's centre is 28dp up.
        // That matches the centre of the 56dp minimum field row when the text is a single line.
        Box(
            modifier = Modifier
                .padding(bottom = 12.dp)
                .size(32.dp),
            contentAlignment = Alignment.Center,
        ) {
            // The else branch maps any other SendButtonType to the disabled icon.
            val icon = when (sendButtonTypeState.value) {
                SendButtonType.Send -> KimiComposeTheme.callIcons.send
                SendButtonType.Streaming -> KimiComposeTheme.callIcons.sending
                SendButtonType.SendDisable -> KimiComposeTheme.callIcons.callSendDisable
                else -> KimiComposeTheme.callIcons.callSendDisable
            }
            Image(
                painter = painterResource(icon),
                contentDescription = "send_message",
                modifier = Modifier
                    .fillMaxSize()
                    .noRippleClickable {
                        // The state is read at tap time, so a tap while disabled does nothing.
                        when (sendButtonTypeState.value) {
                            SendButtonType.Send -> {
                                // The text goes out with the latest InputTextChange, so the field
                                // is cleared only after the send is requested.
                                doInputOpt(InputOpt.SendText)
                                textState.value = TextFieldValue()
                            }

                            // Interrupt leaves the typed text in the field.
                            SendButtonType.Streaming -> {
                                doInputOpt(InputOpt.Interrupt)
                            }

                            else -> {}
                        }
                    }
            )
        }
    }
}
