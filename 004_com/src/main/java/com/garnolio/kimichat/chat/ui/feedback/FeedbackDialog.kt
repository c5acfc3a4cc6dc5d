/*
 * Builds the chat feedback UI: a row of overlays shown above the chat and a bottom-sheet dialog
 * for detailed feedback. SnackBarArea stacks three bars that share one modifier: a thank-you toast
 * with a link into the dialog, a call-ended bar with like and dislike buttons, and the agent guide
 * bar. The dialog does not close itself. Back presses and outside taps send CloseEvent to
 * ChatFeedbackViewModel, and the dialog calls closeDialog only once the view model's
 * feedbackStatus reports needExit. Inside the sheet, the user toggles feedback chips and types
 * free text. A SubmitFeedback event then sends the text, the selected chip contents and the
 * originating state.
 */
package com.garnolio.kimichat.chat.ui.feedback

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.androidResetBatchDepth
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.chat.ui.message.Chat2AgentGuideBottomBar
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.FeedbackDialogState
import com.garnolio.kimichat.chat.viewmodel.state.KimiIncomingCallState
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.setting.feedback.ChatFeedbackViewModel
import com.garnolio.kimichat.setting.feedback.FeedBackItemType
import com.garnolio.kimichat.setting.feedback.FeedbackStatus
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.tool.getChatModelForPreview
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.isSuperSmallScreen
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.KimiButtonV2
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.LoadingStatus
import com.garnolio.kimichat.ui.components.BaseSnackBar
import com.garnolio.kimichat.ui.components.KimiTextField2
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.button_like
import kimi.shared.generated.resources.call_ended
import kimi.shared.generated.resources.dislike
import kimi.shared.generated.resources.dislike_hint_in_detail
import kimi.shared.generated.resources.dislike_title_in_detail
import kimi.shared.generated.resources.feedback_sheet_improve
import kimi.shared.generated.resources.feedback_submit
import kimi.shared.generated.resources.go_to_feedback
import kimi.shared.generated.resources.icon_arrow_right
import kimi.shared.generated.resources.like
import kimi.shared.generated.resources.phonehangup_f
import kimi.shared.generated.resources.thank_your_likes
import kimi.shared.generated.resources.thanks_for_honest_feedback

import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Composes all three overlays every time and lets each one decide its own visibility, so more than
 * one bar can be on screen at once.
 */
@Composable
internal fun SnackBarArea(
    modifier: Modifier = Modifier,
    model: ChatModel = getChatModelForPreview()
) {
    // Read during composition and passed straight through as visible, so the toast hides as soon
    // as either lambda below clears the flag.
    val likeVisible = model.showLikeFeedbackTast

    val likeIcon = Res.drawable.button_like
    val likeMessage = stringResource(Res.string.thank_your_likes)
    val navText = stringResource(Res.string.go_to_feedback)

    // The remember(model) key keeps the same lambda across recompositions while the model is
    // unchanged. The guard writes the flag only while it is still true, so a timeout that fires
    // after the link was tapped makes no second write.
    val onDismiss = remember(model) {
        {
            if (model.showLikeFeedbackTast) {
                model.showLikeFeedbackTast = false
            }
        }
    }
    // Clears the toast before opening the dialog so the two never show together.
    // feedbackMessageItem is read when the click happens, not when the lambda is created.
    val onNavClick = remember(model) {
        {
            model.showLikeFeedbackTast = false
            model.showMessageFeedbackDialog(model.feedbackMessageItem)
        }
    }

    // The toast closes itself through onTimeOut after its timer, or through onClick when the user
    // follows the link.
    ChatSnackBar(
        modifier = modifier,
        visible = likeVisible,
        iconRes = likeIcon,
        text = likeMessage,
        navText = navText,
        onTimeOut = onDismiss,
        onClick = onNavClick
    )

    // Receives the same modifier as the toast, so both bars sit at the same position.
    ChatCallFeedback(
        modifier,
        model
    )

    Chat2AgentGuideBottomBar(
        modifier = modifier,
        model = model
    )

}

/**
 * Stateless toast: the caller owns visible, and onTimeOut is expected to set it to false. The
 * content is laid out as icon, message, a flexible gap, then the link text with an arrow.
 */
@Composable
fun ChatSnackBar(
    modifier: Modifier = Modifier,
    visible: Boolean,
    iconRes: DrawableResource = Res.drawable.button_like,
    text: String = "",
    navText: String = "",
    onTimeOut: () -> Unit,
    onClick: () -> Unit,
) {
    BaseSnackBar(
        visible = visible,
        modifier = modifier,
        onClick = onClick
    ) {
        // Keyed on Unit, so onTimeOut runs once, 3 seconds after the content enters composition,
        // not on every recomposition; the timer is cancelled when the content leaves.
        LaunchedEffect(Unit) {
            delay(3000)
            onTimeOut()
        }
        Icon(
            painterResource(iconRes),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 12.dp, top = 14.dp, bottom = 14.dp)
                .size(20.dp),
            tint = KimiComposeTheme.colors.alwaysWhite
        )
        KimiText(
            text = text,
            modifier = Modifier.padding(start = 8.dp, top = 14.dp, bottom = 14.dp),
            color = KimiComposeTheme.colors.alwaysWhite,
            style = KimiComposeTheme.typography.uiB2
        )
        // The weight(1f) spacer takes all free width, which pushes the link row to the trailing
        // edge however short the message is.
        Spacer(modifier = Modifier.weight(1f))
        Row(
            modifier = Modifier.padding(start = 12.dp, top = 14.dp, end = 12.dp, bottom = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            KimiText(
                text = navText,
                color = KimiComposeTheme.colors.alwaysWhite,
                style = KimiComposeTheme.typography.uiB2,
                modifier = Modifier
            )
            Icon(
                painterResource(Res.drawable.icon_arrow_right),
                contentDescription = "",
                modifier = Modifier.size(20.dp),
                tint = KimiComposeTheme.colors.alwaysWhite
            )
        }
    }
}

/**
 * Shows a call-ended bar with the call duration while the incoming-call state is Evaluate. The
 * like and dislike icons each send a CallEvaluate event for that state's chatId.
 */
@Composable
private fun ChatCallFeedback(
    modifier: Modifier = Modifier,
    model: ChatModel = getChatModelForPreview()
) {
    val stateRaw = model.kimiCallState.incomingCallState
    val onEvent = LocalOnChatEvent.current

    // Caches the last Evaluate value. Content composed after stateRaw has left Evaluate still has
    // a chatId and duration to show. When the first composition is not Evaluate, the placeholder
    // Evaluate("", 0L) fills the cache.
    var state by remember {
        KimiMutableState((stateRaw as? KimiIncomingCallState.Evaluate) ?: KimiIncomingCallState.Evaluate("", 0L))
    }
    // Refreshes the cache during composition whenever the live state is Evaluate, so the cached
    // copy never lags behind the newest call.
    if (stateRaw is KimiIncomingCallState.Evaluate) {
        state = stateRaw as KimiIncomingCallState.Evaluate
    }
    BaseSnackBar(
        visible = stateRaw is KimiIncomingCallState.Evaluate,
        modifier = modifier,
        0.dp
    ) {
        // Prefers the live Evaluate value and falls back to the cache only once stateRaw has moved
        // on. Both click handlers below capture this value.
        val safeState = ((stateRaw as? KimiIncomingCallState.Evaluate) ?: state)
        Icon(
            painterResource(Res.drawable.phonehangup_f),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 12.dp, top = 14.dp, bottom = 14.dp)
                .size(20.dp),
            tint = KimiComposeTheme.colors.alwaysWhite
        )
        KimiText(
            text = stringResource(Res.string.call_ended),
            modifier = Modifier.padding(start = 8.dp),
            style = TextStyle(
                fontSize = 14.sp,
                color = KimiComposeTheme.colors.alwaysWhite,
                fontWeight = FontWeight(400),
                lineHeight = 20.sp,
            ).let { it.copy(fontSize = it.fontSize.dpAsSp()) }
        )
        KimiText(
            text = safeState.readableDuration,
            modifier = Modifier.padding(start = 8.dp),
            style = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                color = KimiComposeTheme.colors.alwaysWhite,
                lineHeight = 20.sp,
            ).let { it.copy(fontSize = it.fontSize.dpAsSp()) }
        )
        Spacer(modifier = Modifier.weight(1f))
        Row(
            modifier = Modifier
                .padding(start = 12.dp, end = 16.dp, top = 0.dp, bottom = 0.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painterResource(Res.drawable.like),
                contentDescription = "",
                modifier = Modifier
                    .padding(end = 24.dp)
                    .size(20.dp)
                    .kimiClick {
                        // true marks the call as liked.
                        onEvent(ChatEvents.ChatCall(ChatEvents.ChatCall.CallEvaluate(safeState.chatId, true)))
                    },
                tint = KimiComposeTheme.colors.alwaysWhite
            )
            Icon(
                painterResource(Res.drawable.dislike),
                contentDescription = "",
                modifier = Modifier
                    .size(20.dp)
                    .kimiClick {
                        // false marks the call as disliked. The event is otherwise identical to
                        // the like click.
                        onEvent(ChatEvents.ChatCall(ChatEvents.ChatCall.CallEvaluate(safeState.chatId, false)))
                    },
                tint = KimiComposeTheme.colors.alwaysWhite
            )
        }

    }
}

/**
 * Hosts the feedback sheet at the bottom of a full-width box. Taps on the box outside the sheet,
 * and back presses, become CloseEvent for the view model instead of closing the dialog directly.
 */
@Composable
fun FeedbackDialog(
    state: FeedbackDialogState,
    closeDialog: () -> Unit,
) {
    // Keyed by the state's class simple name, so each FeedbackDialogState subtype gets its own
    // view model instance. Two dialogs of the same subtype reuse the same instance. For example,
    // every MessageFeedBack dialog shares the key "MessageFeedBack".
    val model: ChatFeedbackViewModel = viewModel(
        key = state::class.simpleName
    ) {
        ChatFeedbackViewModel()
    }
    val collectAndroidModelAsState = model.collectAndroidModel()
    val onTakeEvent = remember(model) {
        model::take
    }
    // Restarts on every feedbackStatus change. The status is reset to FEEDBACK_SUBMIT_IDLE before
    // closing, so a later dialog that reuses this keyed view model does not start in an exit
    // status and close at once.
    LaunchedEffect(collectAndroidModelAsState.feedbackStatus.value) {
        if (collectAndroidModelAsState.needExit()) {
            collectAndroidModelAsState.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_IDLE
            closeDialog()
        }
    }
    // Routes back presses through the view model, the same path as an outside tap, so it decides
    // whether to exit.
    BackHandler {
        onTakeEvent(ChatFeedbackViewModel.CloseEvent)
    }
    // BottomCenter alignment anchors the sheet to the bottom of the box.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .noRippleClickable {
                onTakeEvent(ChatFeedbackViewModel.CloseEvent)
            },
        contentAlignment = Alignment.BottomCenter
    ) {
        // widthIn caps the sheet's width on wide windows, and imePadding lifts it above the
        // on-screen keyboard while the text field is focused.
        Column(
            modifier = Modifier
                .widthIn(max = WidgetWidthSize.BIG)
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(KimiComposeTheme.colors.bgSecondary)
                .wrapContentHeight()
                .imePadding()
                // swallows clicks so tapping the sheet does not close the dialog
                .noRippleClickable { }
        ) {
            FeedBackDialogInternal(state, model)
        }
    }
}

/**
 * Holds the chip list, the free-text field and the submit button. Submit is enabled and clickable
 * only while at least one chip is selected. Tapping it sends the typed text and the selected chip
 * contents to the view model.
 */
@Composable
private fun FeedBackDialogInternal(
    state: FeedbackDialogState,
    model: ChatFeedbackViewModel,
) {
    val collectAndroidModelAsState = model.collectAndroidModel()
    val onTakeEvent = remember(model) {
        model::take
    }
    // Never written here; it only seeds the text field's initial content.
    val inputValue by remember {
        KimiMutableState("")
    }
    // Becomes true while any chip is selected. It is passed as both buttonEnable and clickable of
    // the submit button, so it starts false and submit stays off until a chip is chosen.
    var buttonLoading by remember {
        KimiMutableState(false)
    }
    var items by remember {
        KimiMutableState(listOf<FeedBackItemType>())
    }
    // Builds the chips once, from the dialog state, on first composition. Until the effect runs,
    // items is empty and the FlowRow draws no chips.
    LaunchedEffect(Unit) {
        items = model.buildFeedbackItems(state)
    }
    val scrollState = rememberScrollState()
    // The initial text is used only when the field state is first created. After that, the field
    // state holds the text on its own.
    val textFieldState = rememberTextFieldState(inputValue)
    // resets the input batch depth 2s after the last text change
    LaunchedEffect(textFieldState.text) {
        delay(2_000L)
        androidResetBatchDepth()
    }
    // MessageFeedBack gives one of two titles, the improve title for a like and the detailed title
    // for a dislike. Every other state gets the thanks title.
    val titleStrRes = if (state is FeedbackDialogState.MessageFeedBack) {
        if (state.like) stringResource(Res.string.feedback_sheet_improve) else stringResource(Res.string.dislike_title_in_detail)
    } else stringResource(Res.string.thanks_for_honest_feedback)

    // Caps the sheet at half the window height: an 800dp-tall window gives a 400dp cap. On super
    // small screens the cap is Unspecified, which leaves the height unbounded.
    val maxHeight = if (isSuperSmallScreen()) Dp.Unspecified else getKimiWindowSize().heightDp / 2


    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = maxHeight),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        KimiText(
            text = titleStrRes,
            Modifier
                .padding(start = 16.dp, top = 24.dp, end = 16.dp)
                .fillMaxWidth(),
            KimiComposeTheme.colors.textPrimary,
            style = KimiComposeTheme.typography.uiT2Emphasized.let {
                it.copy(fontSize = it.fontSize.dpAsSp())
            },
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        KimiText(
            text = stringResource(Res.string.dislike_hint_in_detail),
            modifier = Modifier
                .padding(start = 16.dp, top = 8.dp, end = 16.dp)
                .fillMaxWidth(),
            color = KimiComposeTheme.colors.labelsTertiary,
            style = KimiComposeTheme.typography.uiB2.let {
                it.copy(fontSize = it.fontSize.dpAsSp())
            },
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        FlowRow(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp),
        ) {
            // Iterates by index over the current list. The click handler re-reads items[index]
            // when it runs, so it acts on whatever item is there at that moment.
            repeat(items.size) { index ->
                val selectedColor = if (items[index].selected.value) {
                    KimiComposeTheme.colors.othersKMBlue10
                } else {
                    KimiComposeTheme.colors.fillsF1
                }
                Box(
                    modifier = Modifier
                        .padding(top = 8.dp, end = 8.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .heightIn(min = 32.dp)
                        .wrapContentWidth()
                        .background(selectedColor)
                        .roundRippleClickable(cornerRadius = 8.dp) {
                            // Flips the tapped chip, then recomputes the flag over every chip.
                            // Example: with A and B selected, deselecting A leaves it true.
                            // Deselecting B next makes it false, which disables submit again.
                            items[index].selected.value = !items[index].selected.value
                            buttonLoading = items.any { it.selected.value }
                        },
                    contentAlignment = Alignment.Center
                )
                {
                    KimiText(
                        text = items[index].content,
                        modifier = Modifier
                            .padding(start = 10.dp, end = 10.dp, top = 6.dp, bottom = 6.dp),
                        color = if (items[index].selected.value) {
                            KimiComposeTheme.colors.colorsKMBlue
                        } else {
                            KimiComposeTheme.colors.labelsPrimary
                        },
                        style = KimiComposeTheme.typography.uiB2.let {
                            it.copy(fontSize = it.fontSize.dpAsSp())
                        },
                        textAlign = TextAlign.Start
                    )
                }
            }
        }

        // weight(1f) gives the text field whatever height is left in the capped column after the
        // titles and chips.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // Fills the remaining height but never shrinks below 48dp. The background is drawn
            // between the two paddings, so the outer 16dp margin stays clear and the 12dp inner
            // padding sits inside the grey box.
            KimiTextField2(
                state = textFieldState,
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp)
                    .fillMaxWidth()
                    .fillMaxHeight()
                    .heightIn(min = 48.dp)
                    .background(KimiComposeTheme.colors.fillsF1, RoundedCornerShape(8.dp))
                    .padding(12.dp),
                textStyle = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    lineHeight = 28.sp
                ).let { it.copy(fontSize = it.fontSize.dpAsSp()) },
                cursorBrush = SolidColor(KimiComposeTheme.colors.colorsKMBlue),
                decorator = TextFieldDecorator { innerTextField ->
                    innerTextField()
                },
                scrollState = scrollState
            )
        }

        // Shows the loading indicator only while feedbackStatus is FEEDBACK_SUBMIT_ING. Any other
        // status maps to NONE.
        val buttonLoaded = remember {
            derivedStateOf {
                if (collectAndroidModelAsState.feedbackStatus.value == FeedbackStatus.FEEDBACK_SUBMIT_ING) LoadingStatus.Loading else LoadingStatus.NONE
            }
        }
        // Arguments follow Material3 order: container, content, disabled container, disabled
        // content. The disabled button therefore gets the othersTextSelected background with white
        // text.
        val colorsDarkAndLight = ButtonDefaults.buttonColors(
            KimiComposeTheme.colors.colorsKMBlue,
            KimiComposeTheme.colors.alwaysWhite,
            KimiComposeTheme.colors.othersTextSelected,
            KimiComposeTheme.colors.alwaysWhite
        )
        val btnString = stringResource(Res.string.feedback_submit)
        KimiButtonV2(
            modifier = Modifier.padding(16.dp),
            loadingStatus = buttonLoaded,
            buttonStyle = KimiButtonStyle(text = btnString, buttonEnable = buttonLoading, clickable = buttonLoading)
                .let {
                    it.copy(textSize = it.textSize.dpAsSp())
                },
            colors = colorsDarkAndLight,
            onClick = remember(onTakeEvent, textFieldState, state) {
                {
                    // Collects the content of each selected chip in list order. With chips A, B
                    // and C and only A and C selected, the list is [A, C].
                    val list = ArrayList<String>()
                    items.forEach {
                        if (it.selected.value) {
                            list.add(it.content)
                        }
                    }
                    // Sends the field's current text, which may be empty, together with the
                    // selected contents and the originating dialog state.
                    onTakeEvent(
                        ChatFeedbackViewModel.SubmitFeedback(
                            textFieldState.text.toString(),
                            list,
                            state
                        )
                    )
                }
            }
        )
    }
}
