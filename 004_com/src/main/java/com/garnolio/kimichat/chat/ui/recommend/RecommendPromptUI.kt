/*
 * Shows up to three suggested follow-up prompts under one chat message and handles their display
 * callbacks, clicks and an optional scroll to the end. RecommendPromptsArea keeps the model's
 * recommendPrompt only when it belongs to the current session and to this message, then hands the
 * list to RecommendPromptsInner, which stacks the entries and may scroll the chat to its newest
 * position. PromptItem draws each entry. The model's share mode controls both whether entries
 * accept clicks and whether the column is visible. While no prompts are present, the list's
 * canScrollForward is recorded on each recomposition, so the value from before the prompts arrived
 * decides whether to auto-scroll.
 */
package com.garnolio.kimichat.chat.ui.recommend

import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.composables.core.Icon
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptData
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptItem
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.right
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource

@Composable
fun RecommendPromptsArea(
    model: ChatModel,
    item: MessageItem,
    onRecommendPromptClick: (RecommendPromptItem) -> Unit = {},
    onRecommendPromptShow: (RecommendPromptItem) -> Unit = {},
) {
    if (item.needRecommendPrompts()) {
        // Inside share mode the entries still take space but cannot be clicked, and
        // RecommendPromptsInner draws them with alpha 0.
        val clickEnable = remember { derivedStateOf { !model.shareState.inShareMode() } }
        val prompts: State<List<RecommendPromptItem>> =
            remember {
                derivedStateOf {
                    if (model.recommendPrompt.chatId != model.currentSession.id) { // 不是同一个会话，不显示
                        return@derivedStateOf emptyList()
                    }
                    if (model.recommendPrompt.messageId !=
                        item.data.id
                    ) { // 不是该消息返回的推荐 prompt ，不显示
                        return@derivedStateOf emptyList()
                    }
                    // Only the first three server prompts are kept, and each is wrapped as a
                    // Normal item carrying just its content text. For example, five returned
                    // prompts become three entries and the last two are dropped.
                    model.recommendPrompt.prompts.take(3).map { RecommendPromptItem.Normal(RecommendPromptData(it.content)) }.take(3)
                }
            }
        // 推荐出现之前记录列表是否还能向前滚动，用于决定是否自动滚动
        val id = item.data.id
        // The remembered flag is keyed on the message id, so it starts again at true when this
        // slot shows a different message. A true value means no auto-scroll unless a false value
        // is observed before the prompts appear.
        val canScroolForward = remember(id) { KimiMutableState(true) }
        // This assignment happens during composition and only while the list is empty, so the last
        // value seen before the prompts arrive stays frozen afterwards. For example, if the chat
        // was already at its bottom (canScrollForward false) just before the prompts came in, the
        // inner column scrolls them into view.
        if (prompts.value.isEmpty()) {
            canScroolForward.value = model.listState.canScrollForward
        }
        if (prompts.value.isNotEmpty()) {
            RecommendPromptsInner(
                model = model,
                clickEnable = clickEnable.value,
                list = prompts.value,
                onRecommendPromptClick = onRecommendPromptClick,
                onRecommendPromptShow = onRecommendPromptShow,
                canScroolForward.value,
            )
        }
    }
}

@Composable
private fun RecommendPromptsInner(
    model: ChatModel,
    clickEnable: Boolean = true,
    list: List<RecommendPromptItem>,
    onRecommendPromptClick: (RecommendPromptItem) -> Unit,
    onRecommendPromptShow: (RecommendPromptItem) -> Unit,
    canScrollForward: Boolean
) {
    var totalHeight by remember { mutableFloatStateOf(0f) }
    // 滚动到底部
    val scope = rememberCoroutineScope()
    // With a Unit key the effect runs once, when the column first enters composition, and it reads
    // canScrollForward as it was at that moment. Later changes to the flag do not trigger another
    // scroll.
    LaunchedEffect(Unit) {
        if (!canScrollForward) {
            delay(100)
            // The scroll is launched in the composition-bound scope rather than inside the
            // effect's own coroutine. It runs after the 100 ms wait.
            scope.launch {
                // The prompts sit at the end of the list, so scrolling to the newest item reveals
                // their whole measured height (totalHeight, 20 dp top padding included).
                model.scrollTo(ChatEvents.ScrollTo.Position.Newest())
            }
        }
    }
    // onSizeChanged comes before padding, so the recorded height includes the 20 dp top gap.
    // Entries are separated by 12 dp.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { totalHeight = it.height.toFloat() }
            .padding(top = 20.dp)
            .alpha(if (clickEnable) 1f else 0f)
            .animateContentSize(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        for (item in list) {
            PromptItem(item, onRecommendPromptShow, clickEnable, onRecommendPromptClick)
        }

    }
}


@Composable
private fun PromptItem(
    item: RecommendPromptItem,
    onRecommendPromptShow: (RecommendPromptItem) -> Unit,
    clickEnable: Boolean,
    onRecommendPromptClick: (RecommendPromptItem) -> Unit
) {
    val isVisible = remember { KimiMutableState(true) }
    // Alpha follows isVisible with a 100 ms fade between 1 and 0.
    val animatedAlpha = animateFloatAsState(
        targetValue = if (isVisible.value) 1f else 0f, // 动画终点值
        animationSpec = tween(100) // 动画时长
    )
    // This is used only for the empty-text placeholder. It is 8 dp of top padding plus 8 dp of
    // bottom padding plus one 22 sp text line converted to dp. For example, if 22 sp converts to
    // 22 dp, the result is 38 dp.
    val itemHeight = 16.dp + 22.sp.toPx().toDp()
    val isImageRegenerate = item is RecommendPromptItem.ImageRegenerate
    val text = item.prompt.text
    // An entry with empty text is drawn as a 100 dp wide placeholder box. It fires no show
    // callback and accepts no clicks.
    if (text.isNotEmpty()) {
        // Entries are composed positionally without keys, so the callback fires once when a slot
        // first shows text. It does not fire again if a different prompt later takes the same
        // slot.
        LaunchedEffect(Unit) {
            onRecommendPromptShow(item)
        }
        //图像重新生成
        if (isImageRegenerate) {
            // The image-regenerate variant has a blue border, 12 dp corners and no icon.
            Row(
                modifier = Modifier
                    .alpha(animatedAlpha.value)
                    .clip(
                        RoundedCornerShape(12.dp)
                    )
                    .border(0.5.dp, KimiComposeTheme.colors.colorsKMBlue, RoundedCornerShape(12.dp))
                    .roundRippleClickable(enabled = clickEnable) {
                        // The clip comes before the clickable, so the ripple stays inside the
                        // rounded shape. The clickable comes before the padding, so the whole
                        // padded row responds to taps.
                        onRecommendPromptClick(item)
                    }
                    .animateContentSize()
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (text.isNotEmpty()) {
                    // A weight with fill set to false lets the text shrink to fit the row without
                    // stretching it. Long prompts stop at two lines and end with an ellipsis.
                    KimiText(
                        text = text,
                        modifier = Modifier.weight(1f, false),
                        style = KimiComposeTheme.typography.markdownB3Content,
                        color = KimiComposeTheme.colors.colorsKMBlue,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                }
            }
        } else {
            // The default variant has a neutral border, 10 dp corners and a 4 dp gap between the
            // icon and the text.
            Row(
                modifier = Modifier
                    .alpha(animatedAlpha.value)
                    .clip(
                        RoundedCornerShape(10.dp)
                    )
                    .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(10.dp))
                    .roundRippleClickable(enabled = clickEnable) {
                        onRecommendPromptClick(item)
                    }
                    .animateContentSize()
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // 图标
                if (item is RecommendPromptItem.ContinueAnswer) {
                    // Continue-answer entries always use the bundled right-arrow icon, whatever
                    // the prompt data holds.
                    Icon(
                        painter = painterResource(Res.drawable.right),
                        null,
                        Modifier.size(16.dp),
                        KimiComposeTheme.colors.labelsPrimary
                    )
                } else if (item.prompt.icon.isNotEmpty()) {
                    // Other entries load their icon URL asynchronously and tint it to the text
                    // colour. When the URL is empty, the row shows text only.
                    AsyncImage(
                        model = item.prompt.icon,
                        null,
                        Modifier.size(16.dp),
                        colorFilter = ColorFilter.tint(KimiComposeTheme.colors.labelsPrimary)
                    )
                }
                // 标题
                if (text.isNotEmpty()) {
                    KimiText(
                        text = text,
                        modifier = Modifier.weight(1f, false),
                        style = KimiComposeTheme.typography.markdownB3Content,
                        color = KimiComposeTheme.colors.labelsPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                    )
                }

            }
        }
    } else {
        // 占位
        Box(
            modifier = Modifier
                .width(100.dp)
                .height(itemHeight)
                .clip(
                    RoundedCornerShape(10.dp)
                )
        )
    }

}
