/*
 * Shows a dislike-feedback panel over a dimmed full-screen backdrop, with a title bar, selectable
 * reason chips, a free-text field and a submit button. DislikeFeedbackDialog gets a
 * ChatScreenFeedbackViewModel keyed by the FeedbackType subclass. It sends back presses and
 * backdrop taps to the model as CloseEvent, and calls closeDialog when needExit() returns true
 * after a status change. FeedBackDialogInternal keeps chip and text state locally, decides whether
 * submit is enabled, and sends a SubmitFeedback with the typed text, the selected chip labels and
 * the type. buildFeedbackItems builds the chip list for each type and adds a picture-mismatch
 * reason only for messages that have a photo.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import com.garnolio.kimichat.base.ui.KimiTitleBarClose
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.setting.feedback.model.FeedbackStatus
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.KimiButton
import com.garnolio.kimichat.ui.components.KimiButtonStyle
import com.garnolio.kimichat.ui.components.KimiTextField
import com.garnolio.kimichat.ui.components.LoadingStatus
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
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.stringResource

@Composable
fun DislikeFeedbackDialog(
    type: FeedbackType,
    closeDialog: () -> Unit,
) {
    // The key is the subclass's simple name, so message and call feedback get separate view
    // models, while two dialogs of the same subclass in the same owner share one.
    val uniqueKey = type::class.simpleName
    val chatFeedbackViewModel = viewModel(key = uniqueKey) {
        ChatScreenFeedbackViewModel()
    }
    val chatScreenFeedbackViewModel = chatFeedbackViewModel.model
    // The effect restarts on every feedbackStatus change. The status is set back to
    // FEEDBACK_SUBMIT_IDLE before closing, so the model does not keep the value that led to the
    // exit, since it can outlive this dialog under the same key.
    LaunchedEffect(chatScreenFeedbackViewModel.feedbackStatus.value) {
        if (chatScreenFeedbackViewModel.needExit()) {
            chatScreenFeedbackViewModel.feedbackStatus.value = FeedbackStatus.FEEDBACK_SUBMIT_IDLE
            closeDialog.invoke()
        }
    }
    // Back presses go to the view model as CloseEvent instead of calling closeDialog directly, the
    // same path a backdrop tap takes.
    BackHandler {
        chatFeedbackViewModel.take(ChatScreenFeedbackViewModel.CloseEvent)
    }
    // This runs on every recomposition, not once. Only message feedback writes a chatId, and call
    // feedback leaves the model's chatId as it was.
    if (type is FeedbackType.FeedbackMessage) {
        chatScreenFeedbackViewModel.chatId.value = type.chatId
    }
    // The backdrop fills the screen above the navigation bar, dims it with 30% black, and treats
    // any tap outside the panel as a close request.
    val backgroundModifier = Modifier
        .fillMaxSize()
        .navigationBarsPadding()
        .background(Color.Black.copy(alpha = 0.3f))
        .noRippleClickable {
            chatFeedbackViewModel.take(ChatScreenFeedbackViewModel.CloseEvent)
        }

    Box(
        modifier = backgroundModifier,
        contentAlignment = Alignment.BottomCenter,
    ) {

        // The panel is capped at WidgetWidthSize.BIG wide with rounded top corners only, and
        // imePadding lifts it above the on-screen keyboard.
        Column(
            modifier = Modifier
                .widthIn(max = WidgetWidthSize.BIG)
                .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .background(KimiComposeTheme.colors.fullSurface)
                .wrapContentHeight()
                .imePadding()
                // swallows clicks so they don't reach the dismissing background
                .noRippleClickable {
                },
        ) {
            // The title bar's close button calls closeDialog straight away, skipping the
            // CloseEvent path used by back and backdrop taps.
            FeedBackDialogInternal(
                type,
                chatFeedbackViewModel
            ) {
                closeDialog.invoke()
            }
        }
    }
}

@Composable
fun FeedBackDialogInternal(
    type: FeedbackType,
    chatFeedbackViewModel: ChatScreenFeedbackViewModel,
    closeDialog: () -> Unit,
) {
    val chatScreenFeedbackViewModel = chatFeedbackViewModel.model
    // Text, enable flag and chip list are remembered only while this composable stays in
    // composition, so reopening the dialog starts with nothing selected.
    val feedback = remember { mutableStateOf(TextFieldValue()) }
    val submitEnable = remember { mutableStateOf(false) }
    val items = remember { mutableStateOf(listOf<FeedBackItemType>()) }
    // The list stays empty until buildFeedbackItems finishes loading its strings, so the first
    // frame shows no chips.
    LaunchedEffect(Unit) {
        items.value = buildFeedbackItems(type)
    }
    // The call variant uses a fixed literal title, not a string resource.
    val title = when (type) {
        is FeedbackType.FeedbackMessage -> {
            stringResource(Res.string.chat_screen_feedback_title)
        }

        is FeedbackType.FeedbackCall -> {
            "🙏 感谢提出真诚反馈！"
        }
    }

    KimiTitleBarClose(title = title, onCloseClick = {
        closeDialog.invoke()
    })

    FlowRow(
        modifier = Modifier.padding(start = 16.dp, end = 16.dp),
    ) {
        // The list itself is never replaced after loading; each chip owns a selected state that is
        // flipped in place, and that state drives its colours.
        items.value.forEachIndexed { index, item ->
            val borderColor = if (item.selected.value) {
                KimiComposeTheme.colors.borderSelectBrand
            } else {
                KimiComposeTheme.colors.borderNormal
            }
            Box(
                modifier = Modifier.padding(4.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .height(38.dp)
                    .wrapContentWidth()
                    .border(1.dp, borderColor, shape = RoundedCornerShape(12.dp))
                    .roundRippleClickable(cornerRadius = 12.dp) {
                        // items.value[index] is the same object as item, so this flips this chip's
                        // own selection.
                        item.selected.value = !items.value[index].selected.value
                        // Submit is enabled while at least one chip is selected or text has been
                        // typed.
                        submitEnable.value = feedback.value.text.isNotEmpty() || items.value.any { it.selected.value }
                    }
                ,
                contentAlignment = Alignment.Center
            ) {
                val textColor = if (item.selected.value) {
                    KimiComposeTheme.colors.textBrand
                } else {
                    KimiComposeTheme.colors.textCaption
                }
                Text(
                    modifier = Modifier.padding(start = 12.dp, end = 12.dp),
                    text = item.content, style = TextStyle(
                        textColor, fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Start
                    )
                )
            }
        }
    }
    // Typing runs the same enable rule as the chips. For example, deleting the last character with
    // no chip selected turns submit off.
    KimiTextField(
        value = feedback.value, onValueChange = {
            feedback.value = it
            submitEnable.value = feedback.value.text.isNotEmpty() || items.value.any { it.selected.value }
        },
        textStyle = TextStyle(
            color = KimiComposeTheme.colors.textPrimary,
            fontSize = 16.sp,
            lineHeight = 28.sp
        ),
        cursorBrush = SolidColor(KimiComposeTheme.colors.brandNormal),
        decorationBox = @Composable { innerTextField: @Composable () -> Unit ->
            Box(contentAlignment = Alignment.TopStart) {
                // The hint shows only while the field is empty and sits under the inner field at
                // the top-start corner.
                if (feedback.value.text.isEmpty()) {
                    Text(
                        text = stringResource(Res.string.chat_screen_feedback_hint),
                        color = KimiComposeTheme.colors.textDisable,
                        fontSize = 16.sp
                    )
                }
                innerTextField()
            }
        },
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth()
            .height(122.dp)
            .background(
                KimiComposeTheme.colors.bubbleContainerSurface, RoundedCornerShape(16.dp)
            )
            .padding(12.dp)
    )
    // derivedStateOf maps the model's status to a button state: only FEEDBACK_SUBMIT_ING shows
    // loading, and every other status shows none. It is remembered so the same State object is
    // passed to KimiButton each time.
    val loading = remember {
        derivedStateOf {
            when (chatScreenFeedbackViewModel.feedbackStatus.value) {
                FeedbackStatus.FEEDBACK_SUBMIT_ING -> {
                    LoadingStatus.Loading
                }

                else -> {
                    LoadingStatus.NONE
                }
            }
        }
    }
    // Both the enabled look and clickability follow submitEnable, so an empty form cannot be
    // submitted.
    KimiButton(
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
        state = loading,
        style = KimiButtonStyle(
            text = stringResource(Res.string.feedback_submit),
            buttonEnable = submitEnable.value,
            clickable = submitEnable.value
        ),
    ) {
        // Selected chip labels are gathered in display order. For example, with the first and
        // third chips selected the list holds those two labels. The text may be empty when only
        // chips were chosen.
        val checkedItems = mutableListOf<String>()
        items.value.forEach { item ->
            if (item.selected.value) {
                checkedItems.add(item.content)
            }
        }
        // The dialog stays open after submitting; it closes only when the model's status change
        // makes needExit() true.
        chatFeedbackViewModel.take(
            ChatScreenFeedbackViewModel.SubmitFeedback(
                feedback.value.text,
                checkedItems,
                type
            )
        )
    }
}

/**
 * This is a suspend function because getString loads resources asynchronously. Message feedback
 * yields six or seven localized reasons, and call feedback always yields seven fixed literal
 * labels.
 */
suspend fun buildFeedbackItems(feedbackType: FeedbackType): List<FeedBackItemType> {
    val type = feedbackType
    return when (type) {
        is FeedbackType.FeedbackMessage -> {
            buildList {
                add(
                    FeedBackItemType(
                        content = getString(Res.string.feedback_item_comprehend)
                    )
                )
                add(
                    FeedBackItemType(content = getString(Res.string.feedback_item_task_uncompleted))
                )
                add(
                    FeedBackItemType(content = getString(Res.string.feedback_item_low_quality))
                )
                add(
                    FeedBackItemType(content = getString(Res.string.feedback_item_resp_uncompleted))
                )
                add(
                    FeedBackItemType(content = getString(Res.string.feedback_item_fictitious))
                )
                add(
                    FeedBackItemType(content = getString(Res.string.feedback_item_inaccurate))
                )
                // The seventh, picture-mismatch reason is added only when the rated message has a
                // photo.
                if (type.messageItem.hasPhoto()) {
                    add(
                        FeedBackItemType(
                            content = getString(Res.string.feedback_item_pic_not_match)
                        )
                    )
                }
            }
        }

        is FeedbackType.FeedbackCall -> {
            // These call labels are hard-coded literals, not resources, and are sent as-is in the
            // SubmitFeedback list when selected.
            buildList {
                add(FeedBackItemType(content = "说话反应太慢"))
                add(FeedBackItemType(content = "打断了我的话"))
                add(FeedBackItemType(content = "听错了我的话"))
                add(FeedBackItemType(content = "音质不好听"))
                add(FeedBackItemType(content = "音频问题"))
                add(FeedBackItemType(content = "说话啰嗦"))
                add(FeedBackItemType(content = "答非所问"))
            }
        }
    }

}
