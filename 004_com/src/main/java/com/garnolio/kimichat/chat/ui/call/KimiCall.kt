/*
 * Shows an incoming-call bar from Kimi while the chat model's incoming call state is Calling,
 * fading it in and out over 300 ms. KimiCallYou builds the two actions. Each one sends a ChatCall
 * event through the composition-local handler and then reports a result to CallTracker. It passes
 * both to KimiCallYouDialog, which only lays out the pill-shaped bar and wires the hang-up and
 * answer icons to those callbacks. Whether the bar shows is decided only by the model's state,
 * never by the callbacks directly.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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

import com.garnolio.kimichat.GifImage
import com.garnolio.kimichat.chat.call.CallTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.KimiIncomingCallState
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.rememberGifImageState

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_call_hangup
import kimi.shared.generated.resources.icon_kimicall_answer
import kimi.shared.generated.resources.kimi_called

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun KimiCallYou(
    model: ChatModel,
) {
    // Read outside the animated content so that both remembered lambdas can be keyed on it. If a
    // different handler is provided, they are rebuilt instead of keeping a stale one.
    val onChatEvent = LocalOnChatEvent.current
    // Both transitions run over 300 ms with alpha starting from or ending at 0, so the bar neither
    // pops in nor vanishes abruptly.
    AnimatedVisibility(
        model.kimiCallState.incomingCallState is KimiIncomingCallState.Calling,
        enter = fadeIn(tween(300), 0f),
        exit = fadeOut(tween(300), 0f),
        content = {
            val closeDialog = remember(onChatEvent) {
                {
                    // The lambda only asks for closing and does not change any state itself. The
                    // bar stays visible until handling of this event moves incomingCallState away
                    // from Calling.
                    onChatEvent(ChatEvents.ChatCall(ChatEvents.ChatCall.CloseKimiCallYou))
                    // Tracking happens after the event is sent, with the fixed label "hangup", and
                    // does not depend on the event's outcome.
                    CallTracker.kimiIncomingResult("hangup")
                }
            }
            val openCallPage = remember(onChatEvent) {
                {
                    // Answering always reports from "phonecallbutton", even though the answer
                    // icon is a tap target.
                    onChatEvent(
                        ChatEvents.ChatCall(
                            ChatEvents.ChatCall.GotoCall(
                                from = "phonecallbutton",
                            ),
                        ),
                    )
                    // Reported after the GotoCall event, with the fixed label "answer".
                    CallTracker.kimiIncomingResult("answer")
                }
            }
            KimiCallYouDialog(closeDialog, openCallPage)
        },
    )
}

@Composable
fun KimiCallYouDialog(onIgnoreKimiCall: () -> Unit, onAnswerKimiCall: () -> Unit) {
    // Modifier order matters here. The first padding sits outside the shadow, giving 16dp side
    // margins and a 90dp drop from the top. Shadow and clip share CircleShape to make a pill with
    // fully rounded ends, and the second padding falls inside the colored area.
    Row(
        modifier = Modifier
            .padding(start = 16.dp, end = 16.dp, top = 90.dp)
            .shadow(16.dp, shape = CircleShape)
            .fillMaxWidth()
            .clip(shape = CircleShape)
            .background(color = Color(0xFF45464F))
            .padding(start = 10.dp, end = 16.dp)
            // empty handler: taps on the bar itself do nothing
            .noRippleClickable(enabled = true, singleClick = false, showHoverIcon = false, interactionSource = null) {},
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar is loaded from a webp path resolved by URI at runtime, not from a typed
        // drawable resource.
        GifImage(
            Modifier.size(56.dp),
            state = rememberGifImageState(Res.getUri("drawable/icon_kimicall_avatar.webp")),
        )
        // weight(1f) gives the text whatever width remains after the 56dp avatar and both icons,
        // and long text is ellipsized.
        KimiText(
            text = stringResource(Res.string.kimi_called),
            modifier = Modifier
                .padding(start = 6.dp)
                .weight(1f),
            style = TextStyle.Default.copy(
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight(600),
                lineHeight = 24.sp,
            ),
            overflow = TextOverflow.Ellipsis,
        )
        // This icon's 16dp horizontal padding separates it from both the text and the answer icon.
        Image(
            painter = painterResource(Res.drawable.icon_call_hangup),
            contentDescription = "",
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 16.dp)
                .size(40.dp)
                .noRippleClickable(enabled = true, singleClick = true, showHoverIcon = false, interactionSource = null) {
                    onIgnoreKimiCall()
                },
        )
        // Only vertical padding here, because the row's 16dp end padding already spaces this icon
        // from the bar's edge.
        Image(
            painter = painterResource(Res.drawable.icon_kimicall_answer),
            contentDescription = "",
            modifier = Modifier
                .padding(vertical = 16.dp)
                .size(40.dp)
                .noRippleClickable(enabled = true, singleClick = true, showHoverIcon = false, interactionSource = null) {
                    onAnswerKimiCall()
                },
        )
    }
}
