/*
 * Shows the chat feedback UI: a short "thanks for your like" toast, an animated call-rating panel,
 * and a bottom sheet where the user picks reasons, types a comment and submits.
 * FeedBackSnackBarArea reads flags and call state from ChatModel and places the toast and the call
 * panel with the same modifier. FeedbackDialog gets a ChatFeedbackViewModel keyed by the dialog
 * state's class and hands it to FeedBackDialogInternal. That function loads the reason chips,
 * tracks which are selected and the typed text, and sends a SubmitFeedback event. The view model
 * reports back through feedbackStatus: FEEDBACK_SUBMIT_ING shows a loading button, and needExit()
 * makes the dialog reset the status and close.
 */
package com.garnolio.kimichat.chat.ui.feedback

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.FeedbackDialogState
import com.garnolio.kimichat.chat.viewmodel.state.KimiIncomingCallState
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.model.FeedbackStatus
import com.garnolio.kimichat.setting.feedback.ChatFeedbackViewModel
import com.garnolio.kimichat.setting.feedback.FeedBackItemType
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.tool.getChatModelForPreview
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.hover
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiButtonV2
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField2
import com.garnolio.kimichat.ui.components.LoadingStatus
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.button_like
import kimi.shared.generated.resources.feedback_submit
import kimi.shared.generated.resources.feedback_sheet_improve
import kimi.shared.generated.resources.go_to_feedback
import kimi.shared.generated.resources.icon_arrow_right
import kimi.shared.generated.resources.select_reason_to_help_us_do_better
import kimi.shared.generated.resources.sorry_for_you_feel_bad
import kimi.shared.generated.resources.thank_your_likes
import kimi.shared.generated.resources.thanks_for_honest_feedback
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Hosts the like toast and the call feedback panel. The toast's visibility comes from
 * showLikeFeedbackTast, and both of its callbacks clear that flag.
 */
@Composable
fun FeedBackSnackBarArea(
    modifier: Modifier = Modifier,
    model: ChatModel = getChatModelForPreview(),
) {
    // Read into a local so the toast's visibility for this pass comes from a single read of the
    // flag.
    val showFeedbackTast = model.showLikeFeedbackTast
    ChatFeedback(
        visible = showFeedbackTast,
        modifier = modifier,
        onTimeOut = {
            if (model.showLikeFeedbackTast) {
                model.showLikeFeedbackTast = false
            }
        },
        onClick = {
            model.showLikeFeedbackTast = false
            model.showMessageFeedbackDialog(
                message = model.feedbackMessageItem,
                like = true
            )
        }
    )
    // Placed after the toast in the same parent, so where it appears relative to the toast depends
    // on the caller's layout.
    ChatCallFeedback(modifier, model)
}

/**
 * Toast that the caller shows and hides. It enters by fading in and sliding up from a full height
 * below, because slideInVertically { it } starts at an offset equal to the content's own height.
 * It leaves with a 300 ms fade.
 */
@Composable
fun ChatFeedback(
    visible: Boolean,
    modifier: Modifier = Modifier,
    onTimeOut: () -> Unit,
    onClick: () -> Unit
) {
    AnimatedVisibility(
        modifier = modifier
            .widthIn(0.dp, WidgetWidthSize.BIG)
            .fillMaxWidth(),
        visible = visible,
        enter = fadeIn().plus(slideInVertically { it }),
        exit = fadeOut(animationSpec = tween(300)),
        label = "feedback_toast_anim",
    ) {
        // The content enters composition when visible turns true, so the timer starts fresh each
        // time the toast is shown from a hidden state.
        LaunchedEffect(Unit) {
            // Hide the toast after it has been shown for a while
            delay(3000)
            // After 3000 ms the caller decides what to do. FeedBackSnackBarArea clears
            // showLikeFeedbackTast, which starts the exit fade.
            onTimeOut()
        }
        // The whole padded area, not just the text, takes the tap, and it shows no ripple.
        Box(
            modifier = Modifier
                .padding(start = 12.dp, end = 12.dp, bottom = 12.dp)
                .fillMaxWidth()
                .noRippleClickable {
                    onClick()
                },
            contentAlignment = Alignment.TopStart
        ) {
            // heightIn(48.dp) sets a minimum height of 48 dp, so larger text can make the row
            // taller.
            Row(
                modifier = Modifier
                    .heightIn(48.dp)
                    .background(
                        color = KimiComposeTheme.colors.maskBgToastAndroid,
                        shape = RoundedCornerShape(12.dp)
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(Res.drawable.button_like),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(start = 12.dp, top = 14.dp, bottom = 14.dp)
                        .size(20.dp),
                    tint = Color.White
                )
                KimiText(
                    text = stringResource(Res.string.thank_your_likes),
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight(400),
                        color = Color(0xFFFFFFFF),
                        lineHeight = 20.sp,
                    ),
                    modifier = Modifier.padding(top = 14.dp, bottom = 14.dp, start = 8.dp)
                )
                // The weighted spacer takes the leftover width, which pushes the "go to feedback"
                // link to the end of the row.
                Spacer(Modifier.weight(1f))
                Row(
                    modifier = Modifier.padding(
                        start = 12.dp,
                        end = 12.dp,
                        top = 14.dp,
                        bottom = 14.dp
                    ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    KimiText(
                        text = stringResource(Res.string.go_to_feedback),
                        modifier = Modifier,
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontWeight = FontWeight(400),
                            color = Color(0xFFFFFFFF),
                        )
                    )
                    Icon(
                        painter = painterResource(Res.drawable.icon_arrow_right),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp),
                        tint = Color.White
                    )
                }
            }
        }
    }
}

/**
 * Shows the call rating panel only while incomingCallState is an Evaluate. The last Evaluate is
 * kept so the panel still has data while it fades out.
 */
@Composable
private fun ChatCallFeedback(
    modifier: Modifier = Modifier,
    model: ChatModel = getChatModelForPreview()
) {
    // kimiCallState is read on every composition, so the panel follows the current call state.
    val kimiCallState = model.kimiCallState

    val evaluate = kimiCallState.incomingCallState
    val onChatEvent = LocalOnChatEvent.current
    // Seeded only once. If the call is not being rated at first composition, a placeholder with an
    // empty callId and callTime 0 fills in until a real Evaluate arrives.
    var evaluateState by remember {
        KimiMutableState<KimiIncomingCallState.Evaluate>(evaluate as? KimiIncomingCallState.Evaluate
            ?: KimiIncomingCallState.Evaluate(
                callId = "",
                callTime = 0L,
            )
        )
    }
    // Keep the last evaluate state so the content stays filled while animating out
    if (evaluate is KimiIncomingCallState.Evaluate) {
        evaluateState = evaluate
    }
    // Visibility depends on the live state, while the content gets the remembered snapshot. When
    // the state leaves Evaluate, the exit fade still draws the last call's data.
    AnimatedVisibility(
        modifier = modifier
            .widthIn(0.dp, WidgetWidthSize.BIG)
            .fillMaxWidth(),
        visible = evaluate is KimiIncomingCallState.Evaluate,
        enter = fadeIn().plus(slideInVertically { it }),
        exit = fadeOut(animationSpec = tween(300)),
        label = "feedback_toast_anim",
    ) {
        // Both values are passed on: evaluate may already be a non-Evaluate state during the exit
        // animation, while evaluateState is always an Evaluate.
        ChatCallFeedbackContent(
            evaluate = evaluate,
            evaluateState = evaluateState,
            onChatEvent = onChatEvent
        )
    }
}

/**
 * Platform-specific body: each target supplies an actual implementation with this signature.
 */
@Composable
expect fun ChatCallFeedbackContent(
    modifier: Modifier = Modifier,
    evaluate: KimiIncomingCallState,
    evaluateState: KimiIncomingCallState.Evaluate,
    onChatEvent: (Event) -> Unit,
)

/**
 * Bottom-sheet dialog. closeDialog is called only from the status effect below, so back presses
 * and outside taps close the dialog by sending CloseEvent to the view model and waiting for its
 * status change.
 */
@Composable
fun FeedbackDialog(state: FeedbackDialogState, closeDialog: () -> Unit) {
    // Keying by the state's class name gives message, wiki and other feedback kinds separate view
    // models. Two dialogs of the same kind share one instance from the store.
    val key = state::class.simpleName

    val viewModel: ChatFeedbackViewModel = viewModel(key = key) {
        ChatFeedbackViewModel()
    }

    val model = viewModel.collectAndroidModel()
    val onEvent = viewModel::take

    // Runs again whenever the status value changes. The status is reset to FEEDBACK_SUBMIT_IDLE
    // before closing because the keyed view model can be reused. Without the reset, the next
    // dialog with the same key could start with an exit status and close at once.
    LaunchedEffect(model.feedbackStatus.value) {
        if (model.needExit()) {
            model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_IDLE
            closeDialog()
        }
    }

    // Back goes through the view model instead of calling closeDialog directly.
    BackHandler {
        onEvent(ChatFeedbackViewModel.CloseEvent)
    }
    // Full-width backdrop that aligns the sheet to the bottom. A tap on it outside the sheet asks
    // the view model to close.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .noRippleClickable {
                onEvent(ChatFeedbackViewModel.CloseEvent)
            },
        contentAlignment = Alignment.BottomCenter,
    ) {
        // The sheet is capped at WidgetWidthSize.BIG, rounded only at the top, and lifted above
        // the on-screen keyboard by imePadding.
        Column(
            modifier = Modifier
                .widthIn(max = WidgetWidthSize.BIG)
                .clip(
                    RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp,
                    )
                )
                .background(KimiComposeTheme.colors.bgSecondary)
                .wrapContentHeight()
                .imePadding()
                // Swallow clicks so they don't reach the dismissing background
                .noRippleClickable {
                },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Passes the view model itself, not the collected model, because the inner function
            // needs both its events and buildFeedbackItems.
            FeedBackDialogInternal(state = state, model = viewModel)
        }
    }
}

/**
 * Dialog body: title, subtitle, reason chips, free-text field and submit button, all inside a
 * column capped at half the window height.
 */
@Composable
private fun FeedBackDialogInternal(
    state: FeedbackDialogState,
    model: ChatFeedbackViewModel
) {
    val feedbackModel = model.collectAndroidModel()
    val onEvent = model::take
    // Used only as the starting text for rememberTextFieldState. Typed text lives in textFeedBack,
    // not here.
    val contentState by remember {
        KimiMutableState("")
    }
    // Starts false and changes only when a chip is toggled, so a dialog with no chip selected
    // keeps the button in its disabled style even if text is typed.
    var submitEnable: Boolean by remember {
        KimiMutableState(false)
    }
    var selectContents by remember {
        KimiMutableState(emptyList<FeedBackItemType>())
    }
    // Reason items are built once when the body enters composition. Until then the list is empty
    // and no chips are drawn.
    LaunchedEffect(Unit) {
        val feedBackItemTypes = model.buildFeedbackItems(state)
        selectContents = feedBackItemTypes
    }

    val scrollState = rememberScrollState()
    val textFeedBack = rememberTextFieldState(contentState)
    // Message and wiki feedback pick their title from like: true gives the "improve" title and
    // false gives the "sorry" title. Every other state type gets the "thanks for honest feedback"
    // title.
    val dialogTitle = when (state) {
        is FeedbackDialogState.MessageFeedBack -> {
            if (state.like) {
                stringResource(Res.string.feedback_sheet_improve)
            } else {
                stringResource(Res.string.sorry_for_you_feel_bad)
            }
        }

        is FeedbackDialogState.WikiFeedBack -> {
            if (state.like) {
                stringResource(Res.string.feedback_sheet_improve)
            } else {
                stringResource(Res.string.sorry_for_you_feel_bad)
            }
        }

        else -> {
            stringResource(Res.string.thanks_for_honest_feedback)
        }
    }

    val windowSize = getKimiWindowSize()
    // Height is capped at half the window. For example, an 800 dp tall window allows at most 400
    // dp.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = windowSize.heightDp / 2),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        KimiText(
            text = dialogTitle,
            modifier = Modifier
                .padding(top = 24.dp, start = 16.dp, end = 16.dp)
                .fillMaxWidth(),
            style = KimiComposeTheme.typography.uiT2Emphasized.copy(
                fontSize = dpAsSp(KimiComposeTheme.typography.uiT2Emphasized.fontSize)
            ),
            color = KimiComposeTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        KimiText(
            text = stringResource(Res.string.select_reason_to_help_us_do_better),
            modifier = Modifier
                .padding(top = 8.dp, start = 16.dp, end = 16.dp)
                .fillMaxWidth(),
            style = KimiComposeTheme.typography.uiB2.copy(
                fontSize = dpAsSp(KimiComposeTheme.typography.uiB2.fontSize)
            ),
            color = KimiComposeTheme.colors.labelsTertiary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        FlowRow(
            modifier = Modifier.padding(top = 16.dp, start = 16.dp, end = 16.dp)
        ) {
            // The loop goes by index so each chip reads its item's selected.value, and its
            // background and text color follow that item's toggles.
            for (index in 0 until selectContents.size) {
                Box(
                    modifier = Modifier
                        .padding(top = 8.dp, end = 8.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .heightIn(32.dp)
                        .wrapContentWidth()
                        .background(
                            if (selectContents[index].selected.value) {
                                KimiComposeTheme.colors.othersKMBlue10
                            } else {
                                KimiComposeTheme.colors.fillsF1
                            }
                        )
                        .hover(8.dp) {
                            // Toggle the reason; submitting needs at least one selected
                            val item = selectContents[index]
                            // The item's selected state is changed in place, while the list itself
                            // stays the same object.
                            item.selected.value = !item.selected.value
                            // Recomputed after each toggle. For example, with two chips selected,
                            // clearing one leaves the button enabled, and clearing the last
                            // disables it.
                            submitEnable = selectContents.any { it.selected.value }
                        },
                    contentAlignment = Alignment.Center
                ) {
                    KimiText(
                        text = selectContents[index].content,
                        modifier = Modifier.padding(start = 10.dp, top = 6.dp, end = 10.dp, bottom = 6.dp),
                        style = KimiComposeTheme.typography.uiB2.copy(
                            fontSize = dpAsSp(KimiComposeTheme.typography.uiB2.fontSize)
                        ),
                        color = if (selectContents[index].selected.value) {
                            KimiComposeTheme.colors.colorsKMBlue
                        } else {
                            KimiComposeTheme.colors.labelsPrimary
                        },
                        textAlign = TextAlign.Start
                    )
                }
            }
        }
        // Weighted box that takes whatever height is left between the chips and the button, so the
        // text field grows or shrinks within the half-window cap.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // heightIn(48.dp) keeps at least 48 dp of input even when the chips use most of the
            // space. The shared scrollState scrolls long text inside the field.
            KimiTextField2(
                state = textFeedBack,
                modifier = Modifier
                    .padding(
                        top = 16.dp, start = 16.dp, end = 16.dp, bottom = 8.dp
                    )
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .heightIn(48.dp)
                    .background(
                        color = KimiComposeTheme.colors.fillsF1,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(all = 12.dp),
                textStyle = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    lineHeight = 28.sp
                ).let { textStyle ->
                    textStyle.copy(
                        fontSize = dpAsSp(textStyle.fontSize)
                    )
                },
                cursorBrush = SolidColor(KimiComposeTheme.colors.colorsKMBlue),
                decorator = TextFieldDecorator { innerTextField ->
                    innerTextField()
                },
                scrollState = scrollState
            )
        }
        // Turns the view model's status into the button's loading flag. Only FEEDBACK_SUBMIT_ING
        // shows loading, and every other status shows none.
        val loadStatus = remember {
            derivedStateOf {
                if (feedbackModel.feedbackStatus.value == FeedbackStatus.FEEDBACK_SUBMIT_ING) {
                    LoadingStatus.Loading
                } else {
                    LoadingStatus.NONE
                }
            }
        }
        val submitStr = stringResource(Res.string.feedback_submit)
        // submitEnable drives both the text and background styling. The colors set blue when
        // enabled and a selected-text shade when disabled.
        KimiButtonV2(
            modifier = Modifier.padding(16.dp),
            loadingStatus = loadStatus,
            style = KimiButtonStyle(
                text = submitStr,
                textEnable = submitEnable,
                backgroundEnable = submitEnable
            ).let {
                // The text size goes through dpAsSp, as the other texts in this dialog do.
                it.copy(textSize = dpAsSp(it.textSize))
            },
            colors = ButtonDefaults.buttonColors(
                containerColor = KimiComposeTheme.colors.colorsKMBlue,
                contentColor = KimiComposeTheme.colors.alwaysWhite,
                disabledContainerColor = KimiComposeTheme.colors.othersTextSelected,
                disabledContentColor = KimiComposeTheme.colors.alwaysWhite
            )
        ) {
            // Collects the selected reasons in list order. For example, if chips one and three of
            // three are selected, the list holds their two content strings in that order.
            val messageContents = arrayListOf<String>()
            selectContents.forEach { feedBackItemType ->
                if (feedBackItemType.selected.value) {
                    messageContents.add(feedBackItemType.content)
                }
            }
            // Sends the typed text, the chosen reasons and the original state together. The
            // outcome comes back only through feedbackStatus, which drives the loading state and
            // closing.
            onEvent(
                ChatFeedbackViewModel.SubmitFeedback(
                    textFeedBack.text.toString(),
                    messageContents,
                    state
                )
            )
        }
    }
}
