/*
 * Renders a bottom-sheet feedback dialog for a chat message or a call, plus a short-lived toast
 * shown after a like. FeedbackDialog gets a ChatScreenFeedbackViewModel, sends back presses and
 * scrim taps to it as CloseEvent, and closes once the model's feedbackStatus calls for an exit.
 * FeedBackDialogInternal keeps the chip selection and typed text in local state and loads the chip
 * labels once through buildFeedbackItems. Submitting sends a SubmitFeedback event with the text,
 * the selected labels and the type. buildFeedbackItems prefers labels from the shared label
 * configuration and falls back to built-in lists.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.base.ui.KimiTitleBarClose
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.setting.feedback.model.FeedbackStatus
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.tool.getChatModelForPreview
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.components.LoadingStatus
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.chat_screen_feedback_hint
import kimi.composeapp.generated.resources.chat_screen_feedback_title
import kimi.composeapp.generated.resources.feedback_item_comprehend
import kimi.composeapp.generated.resources.feedback_item_fictitious
import kimi.composeapp.generated.resources.feedback_item_inaccurate
import kimi.composeapp.generated.resources.feedback_item_low_quality
import kimi.composeapp.generated.resources.feedback_item_pic_not_match
import kimi.composeapp.generated.resources.feedback_item_resp_uncompleted
import kimi.composeapp.generated.resources.feedback_item_task_uncompleted
import kimi.composeapp.generated.resources.feedback_submit
import kimi.composeapp.generated.resources.icon_arrow_right
import kotlinx.coroutines.delay
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun FeedbackToast(modifier: Modifier = Modifier, model: ChatModel = getChatModelForPreview()) {
    // The toast is driven only by this shared state on the chat model: setting it true slides the
    // toast up from the bottom, and setting it false slides it back out.
    val showToast = model.showLikeFeedbackTast
    AnimatedVisibility(
        modifier = modifier.wrapContentHeight().padding(bottom = 24.dp),
        visible = showToast.value,
        enter = slideInVertically(initialOffsetY = { it }),
        exit = slideOutVertically(
            targetOffsetY = { it }
        ),
        label = "feedback_toast_anim"
    ) {
        // This effect starts when the animated content enters composition and restarts whenever
        // the flag changes. It clears the flag after 1000 ms, so each showing lasts about one
        // second unless a tap hides it sooner.
        LaunchedEffect(model.showLikeFeedbackTast.value) {
            delay(1000)
            model.showLikeFeedbackTast.value = false
        }
        Box(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .wrapContentHeight()
                .noRippleClickable {
                    // A tap anywhere on the toast, including the trailing label and arrow, only
                    // hides it early.
                    model.showLikeFeedbackTast.value = false
                }
        ) {
            Row(
                modifier = Modifier
                    .heightIn(min = 44.dp)
                    .background(
                        KimiComposeTheme.colors.toastContainer,
                        RoundedCornerShape(12.dp)
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                KimiText(
                    "感谢你的喜欢",
                    Modifier.padding(12.dp),
                    style = TextStyle(
                        color = Color.White, fontSize = 14.sp,
                        fontWeight = FontWeight(400)
                    )
                )
                Row(
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .padding(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    KimiText(
                        "去反馈",
                        style = TextStyle(
                            color = Color.White, fontSize = 14.sp,
                            fontWeight = FontWeight(400)
                        )
                    )
                    Icon(
                        painter = painterResource(Res.drawable.icon_arrow_right),
                        contentDescription = "",
                        modifier = Modifier
                            .size(20.dp),
                        tint = Color.White
                    )
                }
            }

        }
    }

}

@Composable
fun FeedbackDialog(
    type: FeedbackType,
    closeDialog: () -> Unit,
) {
    // The view model is keyed by the simple class name of the type. Message feedback and call
    // feedback therefore each get their own instance, and later dialogs of the same kind reuse it
    // along with its state.
    val viewModel = viewModel(key = type::class.simpleName) { ChatScreenFeedbackViewModel() }
    val model = viewModel.getModel()
    val onEvent = viewModel::take
    // Re-runs whenever the submit status changes. When needExit() holds, the status is reset to
    // idle before closing. Without that reset, the reused view model would still report an exit
    // the next time a dialog of this kind opens, and it would close at once.
    LaunchedEffect(model.feedbackStatus.value) {
        if (model.needExit()) {
            model.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_IDLE
            closeDialog.invoke()
        }
    }
    // Back presses do not call closeDialog directly. They go through the view model, and the
    // dialog disappears only once the resulting status makes needExit() true.
    BackHandler {
        onEvent(ChatScreenFeedbackViewModel.CloseEvent)
    }
    // Runs on every recomposition, so the model's chatId always follows the message currently
    // being rated. Call feedback leaves it untouched.
    if (type is FeedbackType.FeedbackMessage) {
        model.chatId.value = type.chatId
    }
    // A full-screen dimmed scrim that anchors the sheet to the bottom and treats a tap outside the
    // sheet like a back press.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding()
            .background(Color.Black.copy(alpha = 0.3f))
            .noRippleClickable {
                onEvent(ChatScreenFeedbackViewModel.CloseEvent)
            },
        contentAlignment = Alignment.BottomCenter,
    ) {
        Column(
            modifier = Modifier
                .widthIn(max = WidgetWidthSize.BIG)
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(
                    KimiComposeTheme.colors.fullSurface
                )
                .wrapContentHeight().imePadding()
                // Consume clicks so taps inside the sheet don't reach the dimmed background
                .noRippleClickable { }
        ) {
            // The view model itself is passed down so the inner content can read its status and
            // send the submit event.
            FeedBackDialogInternal(type, viewModel, closeDialog)
        }
    }
}


@Composable
fun FeedBackDialogInternal(
    type: FeedbackType,
    model: ChatScreenFeedbackViewModel,
    closeDialog: () -> Unit,
) {
    // Text, the enabled flag and the chip list are remembered per composition, so they start empty
    // each time the dialog is shown.
    val feedbackModel = model.getModel()
    var inputFeedback by remember {
        mutableStateOf(TextFieldValue())
    }
    var feedbackEnable by remember {
        mutableStateOf(false)
    }
    var items by remember {
        mutableStateOf<List<FeedBackItemType>>(
            emptyList()
        )
    }
    // Runs once per composition because buildFeedbackItems suspends while loading string
    // resources. Until it finishes the list is empty and no chips are drawn. Label configuration
    // that changes afterwards is not picked up.
    LaunchedEffect(Unit) {
        items = buildFeedbackItems(type)
    }

    // The title depends on the type: a thumbs-up message gets a fixed literal, any other message
    // uses the feedback title resource, and a call gets its own literal. The close button calls
    // closeDialog directly rather than sending CloseEvent.
    KimiTitleBarClose(title = when (type) {
        is FeedbackType.FeedbackMessage -> {
            if (type.messageItem.status.isThumbUp()) {
                "🙏 Kimi 会努力做得更好"
            } else {
                stringResource(Res.string.chat_screen_feedback_title)
            }
        }

        is FeedbackType.FeedbackCall -> {
            "🙏 感谢提出真诚反馈！"
        }
    }, onClosed = closeDialog)
    FlowRow(
        modifier = Modifier
            .padding(
                start = 16.dp, end = 16.dp
            )
    ) {
        for (index in 0 until items.size) {
            // Reading the item's own selected state here subscribes this chip to it, so a toggle
            // redraws its border and text colours.
            val selected = items[index].selected.value
            val borderColor = if (selected) {
                KimiComposeTheme.colors.borderSelectBrand
            } else {
                KimiComposeTheme.colors.borderNormal
            }
            Box(
                modifier = Modifier
                    .padding(4.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .height(38.dp)
                    .wrapContentWidth()
                    .border(1.dp, borderColor, RoundedCornerShape(12.dp))
                    .roundRippleClickable(radius = 12.dp) {
                        // Selection lives in each item's own state, so toggling recomposes the
                        // chips without replacing the list. After the toggle, the button is
                        // enabled if any chip is selected or text has been typed.
                        items[index].selected.value = !items[index].selected.value
                        feedbackEnable = inputFeedback.text.isNotEmpty() || items.any { item -> item.selected.value }
                    },
                contentAlignment = Alignment.Center
            ) {
                val textColor = if (selected) {
                    KimiComposeTheme.colors.textBrand
                } else {
                    KimiComposeTheme.colors.textCaption
                }
                KimiText(
                    items[index].content,
                    Modifier.padding(start = 12.dp, end = 12.dp),
                    style = TextStyle(
                        color = textColor,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Start
                    )
                )
            }

        }
    }
    // The enable rule matches the chip click handler. For example, clearing all text while one
    // chip is still selected keeps the button enabled.
    KimiTextField(
        value = inputFeedback,
        onValueChange = {
            inputFeedback = it
            feedbackEnable = it.text.isNotEmpty() || items.any { item -> item.selected.value }
        },
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth()
            .height(122.dp)
            .background(
                KimiComposeTheme.colors.bubbleContainerSurface,
                RoundedCornerShape(16.dp)
            )
            .padding(12.dp),
        textStyle = TextStyle(
            color = KimiComposeTheme.colors.textPrimary, fontSize = 16.sp, lineHeight = 28.sp
        ),
        cursorBrush = SolidColor(KimiComposeTheme.colors.brandNormal),
        decorationBox = { innerTextField ->
            Box(contentAlignment = Alignment.TopStart) {
                // The hint is drawn beneath the inner field only while the text is empty, so it
                // vanishes with the first typed character.
                if (inputFeedback.text.isEmpty()) {
                    KimiText(
                        stringResource(Res.string.chat_screen_feedback_hint), style = TextStyle(
                            color = KimiComposeTheme.colors.textDisable,
                            fontSize = 16.sp,
                            fontWeight = FontWeight(400)
                        )
                    )
                }
                innerTextField()
            }
        },
    )

    // Maps the submit status to a spinner: Loading only while the status is FEEDBACK_SUBMIT_ING,
    // NONE for every other value.
    val submitStatus = remember {
        derivedStateOf {
            if (feedbackModel.feedbackStatus.value == FeedbackStatus.FEEDBACK_SUBMIT_ING) {
                LoadingStatus.Loading
            } else {
                LoadingStatus.NONE
            }
        }
    }
    // Both enabled and clickable follow feedbackEnable, so a submit with no selected chip and no
    // text cannot be sent.
    KimiButton(
        modifier = Modifier.padding(
            start = 16.dp, end = 16.dp, bottom = 16.dp
        ),
        loadingStatus = submitStatus,
        style = KimiButtonStyle(
            text = stringResource(Res.string.feedback_submit), enabled = feedbackEnable, clickable = feedbackEnable
        ),
    ) {
        // Sends the label texts rather than indexes, in the order the chips are shown. An empty
        // list is sent when only text was entered.
        val selects = items.filter { item ->
            item.selected.value
        }.map { it.content }
        model.take(
            ChatScreenFeedbackViewModel.SubmitFeedback(
                inputFeedback.text,
                selects,
                type
            )
        )
    }

}

/**
 * Builds the selectable chips for a dialog. For messages it first tries the shared label
 * configuration and falls back to built-in labels when that yields nothing. For calls it always
 * returns the same seven fixed labels.
 */
suspend fun buildFeedbackItems(feedbackType: FeedbackType): List<FeedBackItemType> {
    if (feedbackType is FeedbackType.FeedbackMessage) {
        // A message with an empty feedbackType is looked up under "general".
        val type = feedbackType.messageItem.feedbackType.ifEmpty {
            "general"
        }
        // Takes the first configured group whose feedbackType matches, reading the configuration's
        // current value once.
        val labelConfig = KimiDataCenter.feedbackLabels.value.groups
            .firstOrNull { it.feedbackType == type }
        val tags = mutableListOf<FeedBackItemType>()
        if (labelConfig != null) {
            // A thumbs-up message takes the group's positive labels, and any other status takes
            // its negative labels.
            val labels = if (feedbackType.messageItem.status.isThumbUp()) {
                labelConfig.positive
            } else {
                labelConfig.negative
            }
            tags.addAll(labels.map { FeedBackItemType(it) })
        }
        // The fallback applies both when no group matches and when the matching group's chosen
        // list is empty.
        if (tags.isEmpty()) {
            if (feedbackType.messageItem.status.isThumbUp()) {
                // A thumbs-up message returns the four fixed labels directly, skipping the photo
                // check below.
                return (mutableListOf(
                    FeedBackItemType("准确理解问题"),
                    FeedBackItemType("完成任务能力强"),
                    FeedBackItemType("有帮助"),
                    FeedBackItemType("文风好")
                ))
            }

            // Other statuses get six resource labels. For example, when no "general" group exists
            // and a thumbs-down message has a photo, the dialog shows 7 chips.
            val items = mutableListOf<FeedBackItemType>()
            items.add(FeedBackItemType(getString(Res.string.feedback_item_comprehend)))
            items.add(FeedBackItemType(getString(Res.string.feedback_item_task_uncompleted)))
            items.add(FeedBackItemType(getString(Res.string.feedback_item_low_quality)))
            items.add(FeedBackItemType(getString(Res.string.feedback_item_resp_uncompleted)))
            items.add(FeedBackItemType(getString(Res.string.feedback_item_fictitious)))
            items.add(FeedBackItemType(getString(Res.string.feedback_item_inaccurate)))
            tags.addAll(items)
            // The picture-mismatch label is added only when the message has a photo, and only in
            // this fallback path.
            if (feedbackType.messageItem.hasPhoto()) {
                tags.add(FeedBackItemType(getString(Res.string.feedback_item_pic_not_match)))
            }
        }
        return tags
    } else {
        // Call feedback ignores the label configuration entirely.
        return (mutableListOf(
            FeedBackItemType("说话反应太慢"),
            FeedBackItemType("打断了我的话"),
            FeedBackItemType("听错了我的话"),
            FeedBackItemType("音质不好听"),
            FeedBackItemType("音频问题"),
            FeedBackItemType("说话啰嗦"),
            FeedBackItemType("答非所问"),
        ))
    }


}
