/*
 * Shows the overlays for a Kimi incoming call, driven by `model.kimiCallState.incomingCallState`.
 * `KimiCallYou` picks the overlay from that state: the incoming call card while it is Calling, the
 * post-call rating card while it is Evaluate, and a feedback dialog while it is EvaluateDislike.
 * Taps on the cards flow back through the callbacks as `ChatEvents.ChatCall` events passed to
 * `onEvent`. The answer and hang-up choices are also reported to `CallTracker`. The two cards only
 * lay out content; each receives its click lambdas from `KimiCallYou`.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import org.jetbrains.compose.resources.painterResource

import com.garnolio.kimichat.GifImage
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.call.track.CallTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.KimiIncomingCallState
import com.garnolio.kimichat.setting.feedback.FeedbackDialog
import com.garnolio.kimichat.setting.feedback.FeedbackType
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.singleClickAction

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_call
import kimi.composeapp.generated.resources.icon_call_hangup
import kimi.composeapp.generated.resources.icon_kimicall_answer
import kimi.composeapp.generated.resources.icon_menu_dislike
import kimi.composeapp.generated.resources.icon_menu_like

/**
 * Reads the state once per recomposition, so each branch below sees the same value. Any change to
 * `incomingCallState` switches the overlay.
 */
@Composable
fun KimiCallYou(model: ChatModel, controller: NavHostController, onEvent: (Event) -> Unit) {
    val incomingState = model.kimiCallState.incomingCallState
    // Fades the incoming call card in and out over 300 ms. Its content stays composed during the
    // fade-out.
    AnimatedVisibility(
        visible = incomingState is KimiIncomingCallState.Calling,
        enter = fadeIn(animationSpec = tween(300)),
        exit = fadeOut(animationSpec = tween(300))
    ) {
        // Keyed on `onEvent`, so the dialog gets the same lambda instance across recompositions
        // until the event sink changes.
        val onIgnore = remember(onEvent) {
            {
                onEvent(ChatEvents.ChatCall(ChatEvents.ChatCall.CloseKimiCallYou))
                CallTracker.kimiIncomingResult("hangup")
            }
        }
        val onAnswer = remember(onEvent) {
            {
                // Answering sends a `GotoCall` event with these fixed arguments and then reports
                // "answer". Ignoring reports "hangup" the same way.
                onEvent(ChatEvents.ChatCall(ChatEvents.ChatCall.GotoCall(null, "phonecallbutton", true)))
                CallTracker.kimiIncomingResult("answer")
            }
        }
        KimiCallYouDialog(model, onIgnore, onAnswer)
    }

    // Keeps the last evaluation so the card can still be drawn while it fades out
    val lastEvaluate = remember { mutableStateOf(incomingState as? KimiIncomingCallState.Evaluate ?: KimiIncomingCallState.Evaluate("", 0)) }
    // Runs during composition whenever the state is Evaluate, so `lastEvaluate` always holds the
    // most recent evaluation seen.
    if (incomingState is KimiIncomingCallState.Evaluate)
        lastEvaluate.value = incomingState

    // Appears almost at once (10 ms) but fades out over 300 ms, so the card is still drawn after
    // the state has left Evaluate.
    AnimatedVisibility(
        visible = incomingState is KimiIncomingCallState.Evaluate,
        enter = fadeIn(animationSpec = tween(10)),
        exit = fadeOut(animationSpec = tween(300)),
    ) {
        // While fading out, `incomingState` is no longer Evaluate, so this falls back to the
        // remembered evaluation. The card then keeps its duration text and chat id instead of
        // losing its data.
        val evaluate = incomingState as? KimiIncomingCallState.Evaluate ?: lastEvaluate.value
        // Keyed on `evaluate` as well, so the rating event carries the `chatId` of the evaluation
        // currently shown rather than an earlier one.
        val onLike = remember(onEvent, evaluate) {
            {
                onEvent(ChatEvents.ChatCall(ChatEvents.ChatCall.CallEvaluate(evaluate.chatId, true)))
            }
        }
        val onDislike = remember(onEvent, evaluate) {
            {
                onEvent(ChatEvents.ChatCall(ChatEvents.ChatCall.CallEvaluate(evaluate.chatId, false)))
            }
        }
        KimiCallEvaluation(
            model,
            evaluate,
            onLike, onDislike
        )
    }

    // Not animated: the dialog exists only while the state is EvaluateDislike, and
    // `closeDislike()` on the call state is how it is dismissed.
    if (incomingState is KimiIncomingCallState.EvaluateDislike) {
        // Builds the feedback target from the disliked call's `chatId`, with 0L passed as the
        // second argument.
        val feedbackType = FeedbackType.FeedbackCall(incomingState.chatId, 0L)
        val closeLambda = remember(model) { { model.kimiCallState.closeDislike() } }
        FeedbackDialog(feedbackType, closeLambda)
    }
}

/**
 * Pill-shaped incoming call card: avatar, title, then hang-up and answer buttons aligned to the
 * end.
 */
@Composable
fun KimiCallYouDialog(
    model: ChatModel,
    onIgnoreKimiCall: () -> Unit,
    onAnswerKimiCall: () -> Unit
) {
    // Order matters here: the 16 dp side margins and 90 dp top offset come before shadow, clip and
    // background, so they sit outside the pill. The padding after `background` is inner spacing.
    Row(
        modifier = Modifier
            .padding(start = 16.dp)
            .padding(end = 16.dp)
            .padding(top = 90.dp)
            .shadow(16.dp, CircleShape)
            .fillMaxWidth()
            .clip(CircleShape)
            .background(Color(0xFF45464F))
            .padding(start = 10.dp)
            .padding(end = 16.dp)
            // Swallows clicks on the card without a ripple
            .composed {
                // `composed` gives the modifier its own composition scope, so `remember` keeps one
                // interaction source per card across recompositions.
                val intraceSource1 = remember { MutableInteractionSource() }
                Modifier
                    .clickable(interactionSource = intraceSource1, indication = null) {}
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The animated avatar is loaded by resource URI path rather than through a generated
        // drawable accessor, and it starts playing on its own.
        GifImage(
            Modifier.size(56.dp),
            Res.getUri("drawable/icon_kimicall_avatar.webp"),
            autoPlay = true
        )
        // `weight(1f)` lets the title take the leftover width, so the buttons stay at the end and
        // long text is cut with an ellipsis.
        KimiText(
            text = "Kimi 来电话了",
            modifier = Modifier
                .padding(start = 6.dp)
                .weight(1f),
            style = TextStyle(
                color = Color.White,
                fontSize = 16.sp,
                lineHeight = 24.sp,
                fontWeight = FontWeight(600),
            ),
            overflow = TextOverflow.Ellipsis,
        )
        // The clickable comes after `size`, so only the 40 dp icon reacts to taps. The 16 dp
        // horizontal padding just separates it from the title and the answer button.
        Image(
            painterResource(Res.drawable.icon_call_hangup),
            contentDescription = "",
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .padding(vertical = 16.dp)
                .size(40.dp)
                .composed {
                    val intraceSource = remember { MutableInteractionSource() }
                    Modifier
                        .clickable(interactionSource = intraceSource, indication = null) {
                            // Both button handlers go through `singleClickAction` instead of
                            // calling the callback directly.
                            singleClickAction { onIgnoreKimiCall() }
                        }
                }
        )
        Image(
            painterResource(Res.drawable.icon_kimicall_answer),
            contentDescription = "",
            modifier = Modifier
                .padding(vertical = 16.dp)
                .size(40.dp)
                .composed {
                    val intraceSource = remember { MutableInteractionSource() }
                    Modifier
                        .clickable(interactionSource = intraceSource, indication = null) {
                            singleClickAction { onAnswerKimiCall() }
                        }
                }
        )
    }
}

/**
 * Rounded rating card shown after a call ends. It shows a title and the call duration, with
 * dislike and like icons whose tint follows `evaluate`.
 */
@Composable
fun KimiCallEvaluation(model: ChatModel, evaluate: KimiIncomingCallState.Evaluate, onEvaluationLike: () -> Unit, onEvaluationDislike: () -> Unit) {
    Row(
        modifier = Modifier
            .padding(horizontal = 40.dp)
            .padding(top = 90.dp)
            .shadow(8.dp, RoundedCornerShape(16.dp))
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(KimiComposeTheme.colors.readAloudPopup)
            .padding(horizontal = 12.dp, vertical = 12.dp)
            // Swallows clicks on the card without a ripple
            .composed {
                val intraceSource1 = remember { MutableInteractionSource() }
                Modifier
                    .clickable(interactionSource = intraceSource1, indication = null) {}
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(painterResource(Res.drawable.icon_call), contentDescription = "", modifier = Modifier.size(24.dp), tint = KimiComposeTheme.colors.iconInvert)
        Column(modifier = Modifier.padding(horizontal = 12.dp)) {
            KimiText(
                text = "通话已结束",
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    lineHeight = 24.sp,
                    fontWeight = FontWeight(600),
                )
            )
            // Second line shows the duration text from the evaluation, held to one line.
            KimiText(
                evaluate.readableDuration,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(
                    color = KimiComposeTheme.colors.textCaption,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    fontWeight = FontWeight(400),
                )
            )
        }
        // Takes all the remaining width, pushing the two rating icons to the end of the row.
        Spacer(Modifier.weight(1f))
        // Tint is brand-coloured when `evaluate.disliked()` is true. A tap only sends an event, so
        // the highlight changes only when a new Evaluate state arrives. The like icon below
        // follows the same rule with `liked()`.
        Icon(
            painterResource(Res.drawable.icon_menu_dislike),
            contentDescription = "",
            modifier = Modifier
                .padding(end = 20.dp)
                .size(24.dp)
                .composed {
                    val intraceSource = remember { MutableInteractionSource() }
                    Modifier
                        .clickable(interactionSource = intraceSource, indication = null) {
                            singleClickAction { onEvaluationDislike() }
                        }
                },
            tint = if (evaluate.disliked()) KimiComposeTheme.colors.textBrand else KimiComposeTheme.colors.iconPrimary
        )
        Icon(
            painterResource(Res.drawable.icon_menu_like), contentDescription = "", modifier = Modifier
                .size(24.dp)
                .composed {
                    val intraceSource = remember { MutableInteractionSource() }
                    Modifier
                        .clickable(interactionSource = intraceSource, indication = null) {
                            singleClickAction { onEvaluationLike() }
                        }
                },
            tint = if (evaluate.liked()) KimiComposeTheme.colors.textBrand else KimiComposeTheme.colors.iconPrimary
        )
    }
}
