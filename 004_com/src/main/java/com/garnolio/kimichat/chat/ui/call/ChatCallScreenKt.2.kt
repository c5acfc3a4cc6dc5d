/*
 * Draws the bottom control bar of a voice call screen. It reads ChatCallModel state and reports
 * taps through three callbacks, so pausing, hanging up and choosing a topic are all handled by the
 * caller. Each control is a 64dp tappable image with no ripple and a 12sp caption in the inverted
 * call text colour. I18NSwitch.isChinese() chooses between two layouts: a Chinese one with three
 * evenly spread buttons, and a two-button one with a fixed gap.
 */
@file:JvmName("ChatCallScreenKt")
@file:JvmMultifileClass

package com.garnolio.kimichat.chat.ui.call

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.call.ChatCallContext
import com.garnolio.kimichat.chat.call.ChatCallModel
import com.garnolio.kimichat.setting.i18n.I18NSwitch
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.continuance
import kimi.shared.generated.resources.finish
import kimi.shared.generated.resources.pause
import kimi.shared.generated.resources.scene
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

// Row of call controls: pause or resume, hang up, and (Chinese UI only) topic selection.
@Composable
internal fun BottomBar(
    model: ChatCallModel,
    onTogglePauseClick: () -> Unit,
    onHangUpClick: () -> Unit,
    onTopicSelectClick: () -> Unit
) {
    // The row fills the width, so Center arrangement only places the children when they take up no
    // weight. In the Chinese layout the two weight(1f) spacers split all free width equally, which
    // pushes the pause button to the left edge and the topic button to the right edge.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            // The icon shows the action a tap will perform: play while the call is paused, pause
            // otherwise. Because it reads callState.inPause() at composition, it flips whenever
            // that state changes and triggers recomposition.
            Image(
                painter = painterResource(if (model.callState.inPause()) KimiComposeTheme.callIcons.callPlay else KimiComposeTheme.callIcons.callPause),
                contentDescription = "",
                modifier = Modifier
                    .size(64.dp)
                    .noRippleClickable(onClick = onTogglePauseClick)
            )
            // The caption uses the same inPause() check as the icon, so it always names the same
            // action, for example "continuance" while paused.
            KimiText(
                text = if (model.callState.inPause()) {
                    stringResource(Res.string.continuance)
                } else {
                    stringResource(Res.string.pause)
                },
                modifier = Modifier.padding(top = 4.dp),
                style = TextStyle(
                    color = KimiComposeTheme.callColors.textInvert,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp,
                ),
            )
        }
        // Outside the Chinese UI only two buttons are shown, separated by a fixed 88dp gap, and
        // the centred arrangement keeps the pair in the middle of the row.
        if (I18NSwitch.isChinese()) {
            Spacer(modifier = Modifier.weight(1f))
        } else {
            Spacer(modifier = Modifier.width(88.dp))
        }
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
            Image(
                painter = painterResource(KimiComposeTheme.callIcons.callHangup),
                contentDescription = "",
                modifier = Modifier
                    .size(64.dp)
                    .noRippleClickable(onClick = onHangUpClick)
            )
            KimiText(
                text = stringResource(Res.string.finish),
                modifier = Modifier.padding(top = 4.dp), style = TextStyle(
                    color = KimiComposeTheme.callColors.textInvert,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp,
                )
            )
        }
        // The topic button and the spacer before it exist only in the Chinese UI, so the other
        // layout offers no way to select a topic.
        if (I18NSwitch.isChinese()) {
            Spacer(modifier = Modifier.weight(1f))
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                // The selected icon is used when hasSelectCallTopic() is true and the normal icon
                // otherwise, so the button reflects whether a topic has been chosen.
                Image(
                    painter = painterResource(if (model.hasSelectCallTopic()) KimiComposeTheme.callIcons.callTopicSelected else KimiComposeTheme.callIcons.callTopicNormal),
                    contentDescription = "",
                    modifier = Modifier
                        .shadow(
                            (if (!ChatCallContext.callSetting.value.isDarkTheme && model.hasSelectCallTopic()) {
                                // The shadow elevation is 8dp only in a light theme with a topic
                                // selected. Dark theme or no topic gives 0dp, which draws no
                                // shadow. The shadow is clipped to a circle and uses a translucent
                                // black for both ambient and spot colour.
                                8
                            } else {
                                0
                            }).dp,
                            CircleShape,
                            ambientColor = Color(0x28000000),
                            spotColor = Color(0x28000000)
                        )
                        .size(64.dp)
                        .noRippleClickable(onClick = onTopicSelectClick)
                )
                // The caption shows the selected topic's name. An empty name falls back to the
                // generic scene string, so the label is never blank.
                KimiText(
                    text = model.selectedTopic.name.ifEmpty { stringResource(Res.string.scene) },
                    modifier = Modifier.padding(top = 4.dp),
                    style = TextStyle(
                        color = KimiComposeTheme.callColors.textInvert,
                        fontSize = 12.sp,
                        fontWeight = FontWeight(400),
                        textAlign = TextAlign.Center,
                        lineHeight = 18.sp,
                    )
                )
            }
        }
    }
}
