/*
 * Renders the post-call feedback strip as a composable function of an AnimatedVisibilityScope, so
 * an instance can serve as animated content. The call state, or the stored last evaluation once
 * the state is no longer Evaluate, supplies the duration text and chat id. Taps on the two thumb
 * icons become ChatEvents.ChatCall events passed to onChatEvent. The component keeps no state of
 * its own, and lastEvaluate is only read here.
 */
package com.garnolio.kimichat.chat.ui.feedback

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.RoundedCornerShape
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.state.KimiIncomingCallState
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.call_ended
import kimi.shared.generated.resources.dislike
import kimi.shared.generated.resources.like
import kimi.shared.generated.resources.phonehangup_f
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The constructor captures the state and callback, so one instance can go wherever a composable
 * content lambda taking AnimatedVisibilityScope is expected, and invoke runs on each
 * recomposition.
 */
internal class ChatCallFeedbackEvaluateContent(
    private val state: KimiIncomingCallState,
    private val lastEvaluate: KimiMutableState<KimiIncomingCallState.Evaluate>,
    private val onChatEvent: (Event) -> Unit,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // Falls back to the last known evaluation while the state has already moved on
        val evaluate = (state as? KimiIncomingCallState.Evaluate) ?: lastEvaluate.value
        // Adds 12.dp side insets and fills the width, which lets the inner row's weighted spacer
        // push the rating icons to the right edge.
        Box(
            modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 0.dp).fillMaxWidth(),
        ) {
            // heightIn sets a 48.dp floor, and the icon's 14.dp top and bottom padding plus its
            // 20.dp size add up to exactly 48.dp.
            Row(
                modifier = Modifier.heightIn(min = 48.dp).background(
                    KimiComposeTheme.colors.maskBgToastAndroid, RoundedCornerShape(12.dp)
                ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(Res.drawable.phonehangup_f),
                    contentDescription = "",
                    modifier = Modifier.padding(start = 12.dp,top = 14.dp, bottom = 14.dp).size(20.dp),
                    tint = KimiComposeTheme.colors.alwaysWhite,
                )
                // Both texts use the same style, and the 14.sp size goes through dpAsSp before use
                // while lineHeight stays at 20.sp.
                KimiText(
                    stringResource(Res.string.call_ended),
                    modifier = Modifier.padding(start = 8.dp),
                    style = TextStyle(
                        color = KimiComposeTheme.colors.alwaysWhite,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 20.sp,
                    ).let { it.copy(fontSize = it.fontSize.dpAsSp()) },
                )
                // Shows the duration string already formatted on the evaluation, so the strip
                // stays filled after the state moves on.
                KimiText(
                    evaluate.readableDuration,
                    modifier = Modifier.padding(start = 8.dp),
                    style = TextStyle(
                        color = KimiComposeTheme.colors.alwaysWhite,
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 20.sp,
                    ).let { it.copy(fontSize = it.fontSize.dpAsSp()) },
                )
                // The weighted spacer takes all leftover width, so the label and duration sit left
                // and the rating icons sit right whatever the text length.
                Spacer(Modifier.weight(1f))
                Row(
                    modifier = Modifier.padding(start = 12.dp,end = 16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        painter = painterResource(Res.drawable.like),
                        contentDescription = "",
                        modifier = Modifier.padding(end = 24.dp).size(20.dp).kimiClick {
                            // Like sends CallEvaluate with true, and because chatId comes from the
                            // same evaluate value, a tap after the state changed still targets the
                            // last evaluated call.
                            onChatEvent(ChatEvents.ChatCall(ChatEvents.ChatCall.CallEvaluate(evaluate.chatId,true)))
                        },
                        tint = KimiComposeTheme.colors.alwaysWhite,
                    )
                    Icon(
                        painter = painterResource(Res.drawable.dislike),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp).kimiClick {
                            // Dislike sends the same event with false, and nothing here blocks
                            // repeated taps, so each tap dispatches another event.
                            onChatEvent(ChatEvents.ChatCall(ChatEvents.ChatCall.CallEvaluate(evaluate.chatId,false)))
                        },
                        tint = KimiComposeTheme.colors.alwaysWhite,
                    )
                }
            }
        }
    }
}
