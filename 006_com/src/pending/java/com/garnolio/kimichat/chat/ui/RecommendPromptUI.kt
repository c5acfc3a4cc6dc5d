/*
 * Shows up to three suggested follow-up prompts under an assistant message in the chat list, with
 * placeholder bubbles while suggestions are still arriving. RecommendPromptsArea reads the model's
 * prompt status for the current session, decides whether this message owns the suggestions, and
 * builds the list, putting the regenerate entry first for messages with generated images.
 * RecommendPromptsInner stacks the entries and may scroll the chat list to reveal them. PromptItem
 * draws either a clickable bubble that passes its text to onPromptClick, or a pulsing placeholder
 * for an empty string.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptStatus
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.singleClickAction
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.rememberLoadingAlpha
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_send_plane
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource

@Composable
fun RecommendPromptsArea(
    model: ChatModel,
    visible: Boolean,
    item: MessageItem,
    onPromptClick: (String) -> Unit = {},
    onShow: () -> Unit = {},
) {
    // Nothing is composed unless the area is visible, the message wants prompts, and either the
    // feature flag is on or the message has a generated image.
    if (visible && item.needRecommendPrompts() && promptEnable(item)) {
        val notInShareMode = remember {
            derivedStateOf {
                !model.shareState.value.inShareMode()
            }
        }
        // Yields a pair of group id and prompts; the pair is empty when the status is missing,
        // invalid, belongs to another session, or this item is not the assistant message of the
        // status group. While unfinished, the list is padded to three, so one received prompt
        // gives [p, "", ""], which shows as one bubble and two placeholders.
        val promptsState = remember {
            derivedStateOf {
                val status = model.recommendPromptStatus[model.currentSession.value.id]
                when {
                    status == null -> "" to listOf()
                    !status.valid() -> "" to listOf()
                    status.chatId != model.currentSession.value.id -> "" to listOf()
                    !(item.isAssistant() && item.groupId == status.groupId) -> "" to listOf()
                    status.finished -> status.groupId to status.recommendPrompts.take(3)
                    // 未完成时用空串占位，补足三项以显示加载占位
                    else -> status.groupId to status.recommendPrompts.take(3).let { result ->
                        result + List(3 - result.size) { "" }
                    }
                }
            }
        }
        val messageId = promptsState.value.first
        val hasGenImage = item.hasGenImage()
        // The regenerate entry goes first, so take(3) drops the last prompt when it would make
        // four; regenerate plus three prompts shows regenerate and the first two.
        val promptsWithReGen = mutableListOf<String>().apply {
            if (hasGenImage) {
                add(RecommendPromptStatus.promptReGen)
            }
            addAll(promptsState.value.second)
        }.take(3)

        // Keyed by item.id, so each message starts from true.
        val canScrollState = remember(item.id) {
            mutableStateOf(true)
        }

        // The flag follows the list's scroll position only while there is nothing to show, so the
        // inner area receives the value from just before the prompts appeared.
        if (promptsWithReGen.isEmpty()) {
            canScrollState.value = model.listState.canScrollForward
        }

        // messageId equals item.groupId only when the status matched this message; a message with
        // an image still shows its regenerate entry without a matching status.
        if (promptsWithReGen.isNotEmpty() && (messageId == item.groupId || hasGenImage)) {
            RecommendPromptsInner(
                model, notInShareMode.value,
                promptsWithReGen,
                onPromptClick,
                onShow,
                canScrollState.value
            )
        }
    }
}

private fun promptEnable(messageItem: MessageItem): Boolean {
    return KimiDataCenter.chatRecommendPromptEnable() || messageItem.hasGenImage()
}

@Composable
private fun RecommendPromptsInner(
    model: ChatModel,
    enabled: Boolean = true,
    list: List<String>,
    onPromptClick: (String) -> Unit,
    onShow: () -> Unit,
    canScrollForward: Boolean,
    ) {
    val totalHeight = mutableStateOf(0f)
    val coroutineScope = rememberCoroutineScope()
    // Runs once per entry into composition, using the canScrollForward captured then. If the list
    // was already at its end, it waits 100 ms so onGloballyPositioned can record the column
    // height, then scrolls by that height plus 50 px over 500 ms.
    LaunchedEffect(Unit) {
        // 列表无法继续向前滚动时，稍等片刻后将列表滚动推荐区域的高度
        if (canScrollForward == false) {
            delay(100)
            coroutineScope.launch {
                model.listState.animateScrollBy(totalHeight.value + 50f, tween(500))
            }
        }
    }
    Column(
        Modifier.fillMaxWidth().onGloballyPositioned {
            // The modifier comes before padding, so the measured height includes the 12 dp top
            // padding.
            totalHeight.value = it.size.height.toFloat()
        }.padding(top = 12.dp).animateContentSize(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.End
    ) {
        list.forEach { recommendPrompt ->
            PromptItem(recommendPrompt, onShow, enabled, onPromptClick)
        }
    }
}

@Composable
private fun PromptItem(
    s: String,
    onShow: () -> Unit,
    enabled: Boolean,
    onPromptClick: (String) -> Unit,
) {
    // Adds 10 dp of padding above and below to the larger of the 20 dp icon and a 20 sp line
    // converted to dp. At a one-to-one sp conversion this gives 40 dp.
    val minHeight = 20.dp + maxOf(20.dp, 20.sp.toPx().toDp())

    // The bottom-end corner is left square.
    val shape = RoundedCornerShape(16.dp, 16.dp, 0.dp, 16.dp)
    Row(
        Modifier.heightIn(min = minHeight).clip(shape)
            .animateContentSize(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        if (s.isNotEmpty()) {
            // Fires once when a real prompt enters composition. A placeholder never fires it; the
            // call happens when a placeholder's text arrives.
            LaunchedEffect(Unit) {
                onShow()
            }
            Row(
                Modifier
                    .background(KimiComposeTheme.colors.bubbleSurface, shape)
                    .clickable(enabled = enabled) {
                        singleClickAction {
                            onPromptClick(s)
                        }
                    }
                    .padding(10.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight with fill = false lets long text shrink so the send icon stays visible,
                // and the text is cut to two lines.
                KimiText(
                    s,
                    Modifier.weight(1f, fill = false),
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textPrimary,
                        lineHeight = 20.sp,
                        fontSize = 14.sp
                    ),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                Icon(
                    painterResource(Res.drawable.icon_send_plane),
                    "",
                    Modifier.size(20.dp),
                    tint = KimiComposeTheme.colors.iconBrandNormal
                )
            }
        } else {
            // The placeholder has a fixed width and the same minimum height as a one-line bubble,
            // with its alpha driven by rememberLoadingAlpha.
            Box(
                Modifier.width(206.dp).height(minHeight)
                    .background(
                        KimiComposeTheme.colors.bubbleSurface.copy(
                            alpha = rememberLoadingAlpha()
                        )
                    )
            )
        }
    }
}
