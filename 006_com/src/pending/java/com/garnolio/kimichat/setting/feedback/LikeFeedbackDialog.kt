/*
 * Shows a modal rating dialog that collects one to five stars and submits them through
 * LikeFeedbackDialogViewModel, whose model holds the star count and submission status.
 * LikeFeedbackDialog draws the dimmed backdrop and sized card and reacts to status changes, while
 * LikeFeedbackDialogInternal draws the stars and submit button and turns taps into view-model
 * events. Every user action goes through take, and the outer composable closes the dialog or opens
 * the feedback screen only when the status changes.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.base.ui.KimiTitleBarClose
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.route.navigationToFeedback
import com.garnolio.kimichat.setting.feedback.model.FeedbackStatus
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.gold02
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.chat_screen_feedback_star
import kimi.composeapp.generated.resources.feedback_submit
import kimi.composeapp.generated.resources.icon_like_feedback_dialog
import kimi.composeapp.generated.resources.icon_like_feedback_star
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun LikeFeedbackDialog(controller: NavHostController, closeEvent: () -> Unit) {
    val feedbackViewModel: LikeFeedbackDialogViewModel = viewModel { LikeFeedbackDialogViewModel() }
    val model = feedbackViewModel.getModel()
    // Remembering the method reference keyed on the view model keeps the same lambda across
    // recompositions, so the click modifiers below are not rebuilt each frame.
    val onEvent = remember(feedbackViewModel) { feedbackViewModel::take }
    // Keyed on the status value, so this effect restarts only when the status changes, not on
    // every recomposition.
    LaunchedEffect(model.feedbackStatus.value) {
        when (model.feedbackStatus.value) {
            FeedbackStatus.FEEDBACK_SUBMIT_SUCCESS -> {
                // On success the star count picks the exit. For example, 3 stars releases the
                // model, closes the dialog and then opens the feedback screen, while 5 stars only
                // releases and closes. Any other count, such as 0, leaves the dialog open.
                when (model.stars.value.toInt()) {
                    1, 2, 3, 4 -> {
                        feedbackViewModel.release()
                        closeEvent.invoke()
                        // Navigation runs after closeEvent, so the dialog is dismissed before the
                        // feedback screen is shown.
                        navigationToFeedback(controller, "chat_detail_like")
                    }

                    5 -> {
                        feedbackViewModel.release()
                        closeEvent.invoke()
                    }
                }
            }

            // A failed submit and a cancel take the same exit: release the model and close, with
            // no navigation.
            FeedbackStatus.FEEDBACK_SUBMIT_FAILED,
            FeedbackStatus.FEEDBACK_SUBMIT_CANCEL -> {
                feedbackViewModel.release()
                closeEvent.invoke()
            }

            else -> {

            }
        }
    }

    // The full-screen dimmed backdrop sends CloseFeedback on a tap outside the card, so outside
    // taps go through the same cancel path as the close button.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.3f))
            .noRippleClickable { onEvent(LikeFeedbackDialogViewModel.CloseFeedback) },
        contentAlignment = Alignment.Center
    ) {
        // The card is 360dp wide, or the window width minus 80dp if that is smaller, and never
        // wider than WidgetWidthSize.BIG. For example, a 400dp window gives 320dp. The empty click
        // handler takes taps inside the card, so they do not reach the backdrop and close it.
        Box(
            modifier = Modifier
                .widthIn(max = WidgetWidthSize.BIG)
                .clip(RoundedCornerShape(16.dp))
                .wrapContentHeight()
                .width(min(360.dp, getKimiWindowSize().widthDp - 80.dp))
                .background(KimiComposeTheme.colors.fullSurface)
                .noRippleClickable {},
        ) {
            LikeFeedbackDialogInternal(feedbackViewModel)
        }
    }
}

@Composable
fun LikeFeedbackDialogInternal(
    feedbackViewModel: LikeFeedbackDialogViewModel
) {
    val onEvent = remember(feedbackViewModel) { feedbackViewModel::take }
    // The close button sends the same CloseFeedback event as the backdrop, so both paths end in
    // the status handling of LikeFeedbackDialog.
    val onClose = remember(onEvent) {
        {
            onEvent(LikeFeedbackDialogViewModel.CloseFeedback)
        }
    }
    val model = feedbackViewModel.getModel()

    KimiTitleBarClose(title = "", closeEvent = onClose)
    Column(
        modifier = Modifier.padding(top = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(Res.drawable.icon_like_feedback_dialog),
            contentDescription = "icon_like_feedback"
        )

        KimiText(
            text = stringResource(Res.string.chat_screen_feedback_star),
            modifier = Modifier.wrapContentWidth(),
            style = TextStyle(
                color = KimiComposeTheme.colors.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight(600)
            ),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis
        )

        Spacer(modifier = Modifier.height(24.dp))

        Row {
            // Draws five stars. Star i stands for a rating of i+1, so a tap on it sets that many
            // stars.
            for (i in 0..4) {
                val stars = model.stars.value.toInt()
                // A star is gold when its rating is at or below the current count. For example,
                // with 3 stars, i from 0 to 2 is gold and i = 3 and 4 are gray. With 0 stars, all
                // five are gray.
                val color = if (stars != 0 && stars >= i + 1) {
                    gold02
                } else KimiComposeTheme.colors.surfaceBgGray1
                Icon(
                    painter = painterResource(
                        Res.drawable.icon_like_feedback_star,
                    ),
                    contentDescription = "like_feedback_star_at_$i",
                    modifier = Modifier.noRippleClickable { onEvent(LikeFeedbackDialogViewModel.SetStars(i + 1)) },
                    tint = color
                )
                if (i < 5) {
                    Spacer(modifier = Modifier.width(12.dp))
                }
            }
        }

        Spacer(modifier = Modifier.height(24.dp))

        // Submitting only sends SubmitFeedback. The result comes back as a status change that the
        // LaunchedEffect in LikeFeedbackDialog handles.
        val onSubmit = remember(onEvent) {
            {
                onEvent(LikeFeedbackDialogViewModel.SubmitFeedback)
            }
        }
        // canSubmit sets both clickable and enable, so the button looks disabled exactly when it
        // ignores taps.
        KimiButton(
            modifier = Modifier.padding(start = 50.dp, end = 50.dp, bottom = 16.dp),
            style = KimiButtonStyle(
                text = stringResource(Res.string.feedback_submit),
                clickable = model.canSubmit(),
                enable = model.canSubmit()
            ),
            clickEvent = onSubmit
        )
    }
}
