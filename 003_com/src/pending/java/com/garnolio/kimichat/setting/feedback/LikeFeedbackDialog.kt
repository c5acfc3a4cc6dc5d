/*
 * Shows a modal star-rating dialog built with Compose. RatingFeedbackDialog dims the screen,
 * centres a card and watches the submit status. LikeFeedbackDialogInternal draws the card's close
 * bar, prompt, five tappable stars and submit button. Both work on one
 * LikeFeedbackDialogViewModel: user actions go in through take() as CloseFeedback, SetStars or
 * SubmitFeedback, and the UI reads stars, feedbackStatus and canSubmit() back through
 * collectAndroidModel(). When the status turns to success, failure or cancel, the dialog releases
 * the view model and calls closeEvent, and after a low rating it also opens the feedback screen.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.min
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController

import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.base.ui.KimiTitleBarClose
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.model.FeedbackStatus
import com.garnolio.kimichat.route.navigationToFeedback
import com.garnolio.kimichat.theme.gold02
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable

import kimi.shared.generated.resources.icon_like_feedback_dialog
import kimi.shared.generated.resources.icon_like_feedback_star
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.chat_screen_feedback_star
import kimi.shared.generated.resources.feedback_submit

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun RatingFeedbackDialog(
    controller: NavHostController,
    closeEvent: () -> Unit,
) {
    // viewModel scopes this instance to the current ViewModelStoreOwner, so it survives
    // recomposition; the same instance is handed to LikeFeedbackDialogInternal, which lets both
    // composables observe one state.
    val vm = viewModel { LikeFeedbackDialogViewModel(

    ) }
    val model = vm.collectAndroidModel()
    // The effect is keyed on the status value, so it runs again only when the status changes, not
    // on every recomposition.
    LaunchedEffect(model.feedbackStatus.value) {
        when (model.feedbackStatus.value) {
            FeedbackStatus.FEEDBACK_SUBMIT_SUCCESS -> {
                // After a successful submit the rating picks the exit path. For example, 3 stars
                // releases, closes and then navigates to the feedback screen with source
                // "chat_detail_like", while 5 stars only releases and closes. Any other value,
                // such as 0, leaves the dialog open.
                when (model.stars.value) {
                    in 1..4 -> {
                        vm.release()
                        closeEvent()
                        navigationToFeedback(controller,"chat_detail_like")
                    }
                    5 -> {
                        vm.release()
                        closeEvent()
                    }
                    else -> Unit
                }
            }
            // Failure and cancel both close without navigating, whatever the rating.
            FeedbackStatus.FEEDBACK_SUBMIT_FAILED,
            FeedbackStatus.FEEDBACK_SUBMIT_CANCEL -> {
                vm.release()
                closeEvent()
            }
            else -> {

            }
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                color = Color.Black.copy(alpha = 0.3f)
            )
            .noRippleClickable(singleClick = false) {
                // A tap anywhere on the dimmed area outside the card asks the view model to close
                // rather than closing directly; the dialog goes away once the resulting status
                // reaches the effect above.
                vm.take(LikeFeedbackDialogViewModel.CloseFeedback)
            },
        contentAlignment = Alignment.Center
    ) {
        // Card width is min(360dp, window width − 80dp), capped by WidgetWidthSize.BIG. For
        // example, a 400dp window gives min(360, 320) = 320dp, and a 480dp window gives 360dp.
        val widthDp = getKimiWindowSize().widthDp
        Box(
            modifier = Modifier
                .widthIn(max = WidgetWidthSize.BIG)
                .clip(RoundedCornerShape(16.dp))
                .wrapContentHeight()
                .width(min(360.dp, widthDp - 80.dp))
                .background(color = KimiComposeTheme.colors.fullSurface)
                // swallows clicks so they don't reach the dimmed background
                .noRippleClickable { }
        ) {
            LikeFeedbackDialogInternal(
                model = vm,
            )
        }
    }

}

@Composable
fun LikeFeedbackDialogInternal(
    model: LikeFeedbackDialogViewModel
) {
    val uiModel = model.collectAndroidModel()
    // The close icon sends the same CloseFeedback action as tapping the dimmed background.
    KimiTitleBarClose(
        title = "",
        onClick = {
            model.take(LikeFeedbackDialogViewModel.CloseFeedback)
        },
    )
    Column(
        modifier = Modifier
            .padding(top = 24.dp),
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
                fontWeight = FontWeight(600),
            ),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(modifier = Modifier.height(24.dp))
        // 五颗星
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // 0..5 - 1 is 0..4, so five stars are drawn. Each star's rating value is index + 1.
            for (index in 0..5 - 1) {
                // A star is gold when its 1-based number is no greater than the current rating.
                // For example, rating 3 lights indices 0, 1 and 2, and rating 0 leaves all five
                // gray.
                val color = if (uiModel.stars.value != 0 && uiModel.stars.value >= index + 1) {
                    gold02
                } else {
                    KimiComposeTheme.colors.surfaceBgGray1
                }
                Icon(
                    modifier = Modifier.noRippleClickable {
                        // Tapping sets the rating to that star's number, so tapping a lower star
                        // also lowers the rating.
                        model.take(LikeFeedbackDialogViewModel.SetStars(
                            index + 1
                        ))
                    },
                    painter = painterResource(Res.drawable.icon_like_feedback_star),
                    contentDescription = "like_feedback_star_at_$index",
                    tint = color,

                    )

                // Gaps go only between stars, so there are four 12dp spacers and no trailing one.
                if (index < 4) {
                    Spacer(Modifier.width(12.dp))
                }
            }
        }
        Spacer(Modifier.height(24.dp))
        // The button is enabled and clickable only while canSubmit() holds. The SubmitFeedback
        // result comes back through feedbackStatus and is handled by the LaunchedEffect in
        // RatingFeedbackDialog.
        KimiButton(
            modifier = Modifier.padding(start = 50.dp, end = 50.dp, bottom = 16.dp),
            style = KimiButtonStyle(
                text = stringResource(Res.string.feedback_submit),
                enable = uiModel.canSubmit(),
                isEnableClick = uiModel.canSubmit()
            ),
            onClick = {
                model.take(LikeFeedbackDialogViewModel.SubmitFeedback)
            },
        )
    }
}
