/*
 * Shows a modal star-rating dialog over a dimmed backdrop and acts on the outcome of submitting
 * it. RatingFeedbackDialog creates the view model, watches its feedback status and, once a submit
 * succeeds, fails or is cancelled, releases the model and closes through closeEvent. After a
 * successful rating of one to four stars it also navigates on to the feedback screen.
 * LikeFeedbackDialogInternal draws the close bar, five tappable stars and a submit button, and
 * sends every user action to the same model through take, so star count and submit state are read
 * from one shared instance.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimichat.base.ui.KimiTitleBarClose
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.route.navigationToFeedback
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.gold02
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.chat_screen_feedback_star
import kimi.shared.generated.resources.feedback_submit
import kimi.shared.generated.resources.icon_like_feedback_dialog
import kimi.shared.generated.resources.icon_like_feedback_star
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun RatingFeedbackDialog(
    controller: NavHostController,
    closeEvent: () -> Unit
) {
    // The initializer runs only when no instance exists yet for the current ViewModelStoreOwner,
    // so the rating survives recomposition.
    val model: LikeFeedbackDialogViewModel = viewModel {
        LikeFeedbackDialogViewModel()
    }
    val androidModel = model.collectAndroidModel()
    // Keeps one bound reference to take for as long as the model stays the same, so the click
    // lambdas below don't change on every recomposition.
    val onEvent = remember(model) {
        model::take
    }

    // React to submit results once per status change
    LaunchedEffect(androidModel.feedbackStatus.value) {
        // The effect is keyed on the status value, so each branch runs once per status change
        // rather than on every recomposition.
        when (androidModel.feedbackStatus.value) {
            FeedbackStatus.FEEDBACK_SUBMIT_SUCCESS -> {
                // Success is split by the star count that was submitted; a count outside one to
                // five matches no branch, and the dialog is left open.
                when (androidModel.stars.value) {
                    1, 2, 3, 4 -> {
                        // In every terminal branch the model is released before the dialog is
                        // closed.
                        model.release()
                        closeEvent()
                        // After a successful rating of one to four stars, the dialog closes and
                        // then opens the feedback route with this argument; five stars only closes
                        // the dialog.
                        controller.navigationToFeedback("chat_detail_like")
                    }
                    5 -> {
                        model.release()
                        closeEvent()
                    }
                }
            }

            // Failure and cancellation are handled alike: the dialog closes without any
            // navigation.
            FeedbackStatus.FEEDBACK_SUBMIT_FAILED, FeedbackStatus.FEEDBACK_SUBMIT_CANCEL -> {
                model.release()
                closeEvent()
            }

            else -> {}
        }
    }

    // The full-screen box draws a 30% black scrim. A tap on it only sends CloseFeedback to the
    // model and does not call closeEvent, so the dialog is dismissed through the status effect
    // above.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.3f))
            .noRippleClickable {
                onEvent(LikeFeedbackDialogViewModel.CloseFeedback)
            },
        contentAlignment = Alignment.Center
    ) {
        val windowSize = getKimiWindowSize()
        val screenWidth = windowSize.widthDp
        // Card width is min(360dp, screen width − 80dp), capped by WidgetWidthSize.BIG. For
        // example, a 400dp screen gives 320dp and a 600dp screen gives 360dp. The empty click
        // handler takes taps on the card, so they never reach the scrim's close handler.
        Box(
            modifier = Modifier
                .widthIn(max = WidgetWidthSize.BIG)
                .clip(RoundedCornerShape(16.dp))
                .wrapContentHeight()
                .width(minOf(360.dp, screenWidth - 80.dp))
                .background(KimiComposeTheme.colors.fullSurface)
                .noRippleClickable { },
            contentAlignment = Alignment.TopStart
        ) {
            LikeFeedbackDialogInternal(model)
        }
    }
}

/**
 * Receives the same model as the caller and collects its state again, so the stars and the button
 * recompose from the model's own values.
 */
@Composable
fun LikeFeedbackDialogInternal(
    model: LikeFeedbackDialogViewModel
) {
    val onEvent = remember(model) {
        model::take
    }
    val androidModel = model.collectAndroidModel()
    KimiTitleBarClose(
        title = "",
        onCloseClick = remember(onEvent) {
            {
                onEvent(LikeFeedbackDialogViewModel.CloseFeedback)
            }
        }
    )
    Column(
        modifier = Modifier.padding(top = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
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
                fontWeight = FontWeight.W600
            ),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis
        )
        Spacer(modifier = Modifier.height(24.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Five stars are drawn; index is zero based, so tapping the third star (index 2) sets
            // three stars.
            repeat(5) { index ->
                Icon(
                    painter = painterResource(Res.drawable.icon_like_feedback_star),
                    contentDescription = "like_feedback_star_at_$index",
                    modifier = Modifier
                        .noRippleClickable {
                            onEvent(LikeFeedbackDialogViewModel.SetStars(index + 1))
                        },
                    tint = if (androidModel.stars.value == 0 || androidModel.stars.value < index + 1) {
                        KimiComposeTheme.colors.surfaceBgGray1
                    } else {
                        gold02
                    }
                )
                // The spacer is added only after the first four stars, giving four 12dp gaps and
                // no trailing gap.
                if (index < 4) {
                    Spacer(modifier = Modifier.width(12.dp))
                }
            }
        }
        Spacer(modifier = Modifier.height(24.dp))
        // The button is enabled only when canSubmit allows it, and a tap sends SubmitFeedback; the
        // result comes back through feedbackStatus.
        KimiButton(
            modifier = Modifier.padding(start = 50.dp, top = 0.dp, end = 50.dp, bottom = 16.dp),
            style = KimiButtonStyle(
                text = stringResource(Res.string.feedback_submit),
                buttonEnable = androidModel.canSubmit()
            ),
            onClick = {
                onEvent(LikeFeedbackDialogViewModel.SubmitFeedback)
            }
        )
    }
}
