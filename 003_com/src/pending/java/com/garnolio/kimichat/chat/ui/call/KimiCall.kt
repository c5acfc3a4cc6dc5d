/*
 * Shows an incoming-call banner while the chat model's incoming call state is Calling, fading it
 * in and out over 300 ms. KimiCallYou decides when the banner is visible and connects its two
 * buttons to chat events and to CallTracker. KimiCallYouDialog only lays out the pill-shaped row
 * and forwards taps to its two callbacks. Ignoring sends CloseKimiCallYou and reports "hangup";
 * answering sends GotoCall with autoJoin and reports "answer", and each handler sends its event
 * before the tracking call.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

import com.garnolio.kimichat.GifImage
import com.garnolio.kimichat.chat.call.CallTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.KimiIncomingCallState
import com.garnolio.kimichat.ui.localOnChatEvent
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_call_hangup
import kimi.shared.generated.resources.icon_kimicall_answer
import kimi.shared.generated.resources.kimi_called

@Composable
internal fun KimiCallYou(
    model: ChatModel
) {
    // The chat event sink comes from the composition local, while the dialog below receives only
    // plain lambdas, so all event and tracking logic stays in this function.
    val onChatEvent = localOnChatEvent.current
    // The banner is visible only while the state is Calling; any other state makes it fade out
    // over 300 ms instead of disappearing at once.
    AnimatedVisibility(
        visible = model.kimiCallState.incomingCallState is KimiIncomingCallState.Calling,
        enter = fadeIn(tween(300)),
        exit = fadeOut(tween(300)),
    ) {
        // The answer path passes from "phonecallbutton" and autoJoin true, so the call screen is
        // opened with the origin tagged and set to join automatically.
        KimiCallYouDialog(
            onIgnoreKimiCall = {
                onChatEvent(ChatEvents.ChatCall(ChatEvents.ChatCall.CloseKimiCallYou))
                CallTracker.kimiIncomingResult(
                    result = "hangup"
                )
            },
            onAnswerKimiCall = {
                onChatEvent(
                    ChatEvents.ChatCall(
                        ChatEvents.ChatCall.GotoCall(
                            from = "phonecallbutton",
                            autoJoin = true
                        )
                    )
                )
                CallTracker.kimiIncomingResult(
                    result = "answer"
                )
            },
        )
    }
}

@Composable
fun KimiCallYouDialog(
    onIgnoreKimiCall: () -> Unit,
    onAnswerKimiCall: () -> Unit,
) {
    // The outer padding sits outside the shadow, leaving 16 dp side margins and a 90 dp top
    // offset. Shadow and clip share CircleShape, so the grey background fills a pill, and the
    // inner padding then insets the content by 10 dp on the left and 16 dp on the right. The empty
    // click handler gives the banner body a tap target that does nothing.
    Row(
        modifier = Modifier
            .padding(start = 16.dp, top = 90.dp, end = 16.dp)
            .shadow(16.dp, CircleShape)
            .fillMaxWidth()
            .clip(CircleShape)
            .background(Color(0xFF45464F))
            .padding(start = 10.dp, end = 16.dp)
            .noRippleClickable {
                //do nothing
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {

        // A 56 dp animated avatar, loaded by URI from the drawable resources and set to play
        // automatically.
        GifImage(
            modifier = Modifier
                .size(56.dp),
            Res.getUri("drawable/icon_kimicall_avatar.webp"),
            autoPlay = true,
        )
        // weight(1f) gives the label whatever width the avatar and the two buttons leave, and
        // longer text is cut off with an ellipsis.
        KimiText(
            text = stringResource(Res.string.kimi_called),
            modifier = Modifier.padding(start = 6.dp).weight(1f),
            overflow = TextOverflow.Ellipsis,
            style = TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
                lineHeight = 24.sp,
            ),
        )

        // The hangup icon has 16 dp padding on all sides to space it from the label and from the
        // answer icon. The answer icon has only vertical padding, so it rests against the row's 16
        // dp end inset.
        Image(
            painter = painterResource(Res.drawable.icon_call_hangup),
            contentDescription = "",
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 16.dp)
                .size(40.dp)
                .noRippleClickable(singleClick = true) {
                    onIgnoreKimiCall()
                }
        )
        Image(
            painter = painterResource(Res.drawable.icon_kimicall_answer),
            contentDescription = "",
            modifier = Modifier
                .padding( vertical = 16.dp)
                .size(40.dp)
                .noRippleClickable(singleClick = true) {
                    onAnswerKimiCall()
                }
        )
    }

}
