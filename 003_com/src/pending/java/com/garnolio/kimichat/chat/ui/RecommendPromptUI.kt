/*
 * Renders at most three suggested follow-up prompts below a chat message, built from the model's
 * per-session recommend-prompt status. RecommendPromptsArea derives a (group id, items) pair from
 * that status and the message. It pads the list with blank placeholders while prompts are still
 * loading. RecommendPromptsInner stacks the items in a column and, once on entry, may scroll the
 * chat list so they come into view. PromptItem draws each chip, or a blank box when its text is
 * empty, and passes the item back through the show and click callbacks.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.animateScrollBy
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
import androidx.compose.ui.geometry.CornerRadius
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
import com.garnolio.kimichat.theme.KdcTextStyles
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
    inputEnabled: Boolean,
    messageItem: MessageItem,
    onRecommendPromptClick: ((RecommendPromptItem) -> Unit)  ={},
    onRecommendPromptShow: (RecommendPromptItem) -> Unit = {} ,
){
    // Nothing is composed unless input is enabled and the message asks for recommendations.
    if (inputEnabled && messageItem.needRecommendPrompts()) {
        // In share mode the chips are made invisible and unclickable rather than removed, so the
        // layout does not jump.
        val enabled by remember { derivedStateOf{ !model.shareState.inShareMode() } }
        // Every rejection below yields an empty list, and an empty list means nothing is rendered
        // for this message.
        val data by remember {
            derivedStateOf {
                // A deep-research clarify message short-circuits to a single item. That item is
                // keyed by the message's own group id, so the group check further down passes.
                if (messageItem.isDeepResearchClarify()) return@derivedStateOf messageItem.groupId to listOf(RecommendPromptItem.DeepResearchClarify)
                // Status must exist for the current session, be valid, and belong to this
                // assistant message's group; otherwise nothing is shown.
                val status = model.recommendPromptStatus[model.currentSession.id] ?: return@derivedStateOf "" to emptyList<RecommendPromptItem>()
                if (!status.valid()) return@derivedStateOf "" to emptyList<RecommendPromptItem>()
                if (status.chatId != model.currentSession.id) return@derivedStateOf "" to emptyList<RecommendPromptItem>()
                if (!messageItem.isAssistant()) return@derivedStateOf "" to emptyList<RecommendPromptItem>()
                if (messageItem.groupId != status.groupId) return@derivedStateOf "" to emptyList<RecommendPromptItem>()
                val prompts = status.recommendPrompts.take(3)
                val items = mutableListOf<RecommendPromptItem>()
                // Action items are only added once at least one prompt has arrived or loading has
                // finished. Before that, the list is pure placeholders.
                if (prompts.isNotEmpty() || status.finished) {
                    if (messageItem.info.canContinue) {
                        items += RecommendPromptItem.ContinueAnswer
                    }
                    if (messageItem.hasGenImage()) {
                        items += RecommendPromptItem.ImageRegenerate
                    }
                    if (messageItem.isDeepResearchClarify()) {
                        items += RecommendPromptItem.DeepResearchClarify
                    }
                }
                // Actions go first, so they take priority when the list is cut to three. Example:
                // canContinue with three finished prompts gives [ContinueAnswer, p1, p2, p3], and
                // take(3) drops p3.
                prompts.forEach { items += RecommendPromptItem.Normal(it) }
                val pairItems = items.take(3)
                // While loading, the list is padded to exactly three. Example: ContinueAnswer plus
                // one prompt gives two items, so diff is 1 and one placeholder is appended.
                if (!status.finished) {
                    // Fill up with empty placeholders while the prompts are still loading
                    val diff = 3 - pairItems.size
                    status.groupId to (pairItems + List(diff) { RecommendPromptItem.Normal(RecommendPromptData()) })
                } else {
                    status.groupId to pairItems
                }
            }
        }
        val groupId = data.first
        // Keyed by message id and starting true. While there are no items yet, it follows whether
        // the list can still scroll forward. A true value later suppresses the automatic scroll in
        // RecommendPromptsInner.
        var autoScroll by remember(messageItem.id) { KimiMutableState(true) }
        if (data.second.isEmpty()) {
            autoScroll = model.listState.canScrollForward
        }
        // The group id must match this message, so a status for another reply never renders here.
        if (data.second.isNotEmpty() && groupId == messageItem.groupId) {
            RecommendPromptsInner(model, enabled, data.second, onRecommendPromptClick, onRecommendPromptShow, autoScroll)
        }
    }

}

@Composable
private fun RecommendPromptsInner(
    model: ChatModel,
    enabled: Boolean = true,
    items: List<RecommendPromptItem>,
    onRecommendPromptClick: ((RecommendPromptItem) -> Unit),
    onRecommendPromptShow: (RecommendPromptItem) -> Unit,
    autoScroll: Boolean,
) {
    // This is the measured column height, used as the distance for the one-time scroll.
    var totalHeight by remember { mutableFloatStateOf(0f) }
    val scope = rememberCoroutineScope()
    // Keyed on Unit, so this runs once per entry into composition. It reads the autoScroll value
    // only at that moment, and later changes do not trigger it.
    LaunchedEffect(Unit) {
        if (autoScroll) {
            return@LaunchedEffect
        }
        // The short delay gives the column time to be measured, so totalHeight is no longer 0 when
        // it is read.
        delay(100)
        scope.launch {
            // The scroll distance is the column height plus the list's bottom content padding. If
            // the first visible item is not index 0, the distance becomes 0 and animateScrollBy
            // does not move the list.
            var value = totalHeight + model.listState.layoutInfo.afterContentPadding
            val localFirstVisibleItemIndex = model.listState.firstVisibleItemIndex
            if (localFirstVisibleItemIndex > 0) {
                value = 0f
            }
            model.listState.animateScrollBy(value)
        }
    }

    // onSizeChanged comes before the top padding in the chain, so the reported height includes
    // those 16dp.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged {
                totalHeight = it.height.toFloat()
            }
            .padding(top = 16.dp)
            .alpha(if (enabled) 1f else 0f)
            .animateContentSize(),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Each item is drawn as its own chip, with one chip per list entry, placeholders included.
        items.forEach {
            PromptItem(it, onRecommendPromptShow, enabled, onRecommendPromptClick)
        }
    }
}

@Composable
private fun PromptItem(
    item: RecommendPromptItem,
    onRecommendPromptShow: ((RecommendPromptItem) -> Unit),
    enabled: Boolean,
    onRecommendPromptClick: (RecommendPromptItem) -> Unit,
) {
    var start by remember { KimiMutableState(true) }
    val alpha by animateFloatAsState(if (start) 1f else 0f, tween(100))
    // Placeholder height is meant to match a one-line chip: 8dp top and bottom padding (16dp) plus
    // a 22sp line converted to dp.
    val height = 16.dp + 22.sp.toPx().toDp()
    val text = item.prompt.text
    // Empty text takes the else branch and draws the placeholder box, which fires no show callback
    // and offers no click.
    if (text.isNotEmpty()) {
        // The show callback fires once when a chip with text first enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) {
            onRecommendPromptShow(item)
        }
        val shape = RoundedCornerShape(10.dp)
        // ImageRegenerate gets a 12dp blue-bordered shape, and other items a 10dp shape with the
        // separator colour. In both, clip comes before the clickable, so the ripple stays inside
        // the shape.
        val modifier = when (item) {
            RecommendPromptItem.ImageRegenerate -> {
                Modifier
                    .alpha(alpha)
                    .clip(RoundedCornerShape(12.dp))
                    .border(
                        0.5.dp,
                        KimiComposeTheme.colors.colorsKMBlue,
                        RoundedCornerShape(12.dp)
                    )
                    .roundRippleClickable(
                        cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                        enabled = enabled
                    ) { onRecommendPromptClick(item) }
                    .animateContentSize()
                    .padding(horizontal = 12.dp, vertical = 8.dp)
            }

            else -> {
                Modifier
                    .alpha(alpha)
                    .clip(shape)
                    .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, shape)
                    .roundRippleClickable(
                        cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                        enabled = enabled
                    ) { onRecommendPromptClick(item) }
                    .animateContentSize()
                    .padding(horizontal = 12.dp, vertical = 8.dp)
            }
        }
        // ImageRegenerate is text only in the accent colour. All other items get an icon slot in
        // front of the text.
        when (item) {
            RecommendPromptItem.ImageRegenerate -> {
                Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
                    if (text.isNotEmpty()) {
                        // weight with fill = false lets long text shrink and ellipsize after two
                        // lines without stretching short chips to full width.
                        KimiText(
                            text = text,
                            modifier = Modifier.weight(1f, fill = false),
                            color = KimiComposeTheme.colors.colorsKMBlue,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = KdcTextStyles.markdownB3Content
                        )
                    }
                }
            }

            else -> {
                Row(
                    modifier = modifier,
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    when (item) {
                        // ContinueAnswer always uses the bundled `right` drawable. Other items
                        // show a remotely loaded icon only when their prompt supplies a non-empty
                        // one.
                        RecommendPromptItem.ContinueAnswer -> {
                            Icon(
                                painterResource(Res.drawable.right),
                                null,
                                modifier = Modifier.size(16.dp),
                                tint = KimiComposeTheme.colors.labelsPrimary
                            )
                        }

                        else -> {
                            if (item.prompt.icon.isNotEmpty()) {
                                // The loaded image is tinted with the primary label colour so it
                                // matches the text.
                                AsyncImage(
                                    model = item.prompt.icon,
                                    contentDescription = null,
                                    modifier = Modifier.size(16.dp),
                                    colorFilter = ColorFilter.tint(KimiComposeTheme.colors.labelsPrimary)
                                )
                            }
                        }
                    }

                    if (text.isNotEmpty()) {
                        // Same two-line ellipsized text as above, but in the primary label colour.
                        KimiText(
                            text = text,
                            modifier = Modifier.weight(1f, fill = false),
                            color = KimiComposeTheme.colors.labelsPrimary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                            style = KdcTextStyles.markdownB3Content
                        )
                    }
                }
            }
        }
    } else {
        // This is a blank 100dp-wide box at single-line chip height, holding the slot while its
        // prompt is still loading.
        Box(
            modifier = Modifier
                .width(100.dp)
                .height(height)
                .clip(RoundedCornerShape(10.dp))
        )
    }
}
