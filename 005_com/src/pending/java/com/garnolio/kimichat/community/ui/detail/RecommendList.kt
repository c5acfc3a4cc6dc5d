/*
 * Shows a horizontal row of recommended question chips on a community moment detail screen,
 * reports chips that are mostly on screen to an exposure tracker, and can show a guidance tooltip
 * over the first chip. RecommendList owns the LazyRow state, and one LaunchedEffect watches its
 * visible items and passes each one at least 70% visible to CommunityDetailTracker. The first chip
 * sits inside KimiSimpleTooltip, whose own effect asks showTips, shows the tooltip after 300 ms,
 * hides it 3 s later and reports the visibility through onTipsShown. RecommendListItem draws one
 * chip that passes its index and item to itemClick.
 */
package com.garnolio.kimichat.community.ui.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.track.CommunityDetailTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.setVisible
import com.garnolio.kimichat.ui.kimiClick
import java.util.concurrent.CancellationException
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.addconversation
import kimi.shared.generated.resources.kimi_to_more_questions
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * The positions in recommendItemList are the indices given to itemClick and used to look up
 * tracked items. showTips is read only when the first chip's effect starts, not on every
 * recomposition.
 */
@Composable
fun RecommendList(
    modifier: Modifier,
    uiState: MomentDetailUIState,
    tipsContent: String = stringResource(Res.string.kimi_to_more_questions),
    showTips: () -> Boolean = { false },
    onTipsShown: (Boolean) -> Unit = {},
    recommendItemList: List<CommunityMomentDetailViewModel.RecommendItem>,
    itemClick: (Int, CommunityMomentDetailViewModel.RecommendItem) -> Unit
){
    // Used only on the cancellation path below, because the per-item effect's own scope is already
    // cancelled by then.
    val coroutineScope = rememberCoroutineScope()
    val listState = rememberLazyListState()

    Column(modifier) {
        // With no items there is no top gap.
        if (recommendItemList.isNotEmpty()){
            Spacer(Modifier.height(12.dp))
        }

        // A persistent tooltip is not dismissed by its own timeout, so the 3 second logic below is
        // what hides it.
        val tooltipState = rememberTooltipState(
            isPersistent = true
        )
        // Keyed on the list size, so the collector restarts when the number of items changes.
        // snapshotFlow emits again whenever scrolling changes the visible item set or their
        // offsets.
        LaunchedEffect(listState, recommendItemList.size) {
            snapshotFlow { listState.layoutInfo.visibleItemsInfo }
                .collect { visibleItems ->
                    val viewportStart = listState.layoutInfo.viewportStartOffset
                    val viewportEnd = listState.layoutInfo.viewportEndOffset

                    visibleItems.forEach { itemInfo ->
                        val itemStart = itemInfo.offset
                        val itemEnd = itemInfo.offset + itemInfo.size

                        // 计算交集区域的大小
                        val visibleStart = maxOf(itemStart, viewportStart)
                        val visibleEnd = minOf(itemEnd, viewportEnd)

                        // visibleStart and visibleEnd clamp the item to the viewport, and maxOf(0,
                        // …) keeps a non-overlapping item from giving a negative size.
                        val visiblePixels = maxOf(0, visibleEnd - visibleStart)
                        val totalSize = itemInfo.size
                        // Example: for a 200 px item at offset -50 with the viewport starting at
                        // 0, 150 px is visible and 150/200 = 0.75 counts. At offset -80, 120/200 =
                        // 0.6 does not count. A zero-size item gives 0f/0, which is NaN, and the
                        // comparison is false.
                        if (visiblePixels.toFloat() / totalSize >= 0.7f) {
                            val item = recommendItemList.getOrNull(itemInfo.index)
                            if (item != null) {
                                // Runs on every emission in which the item qualifies, so the same
                                // item can be reported many times during a scroll.
                                CommunityDetailTracker.addExposedQuestion(uiState.model.momentState, item)
                            }
                        }
                    }
                }
        }

        LazyRow(
            state = listState,
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Only the chip at index 0 is wrapped in the tooltip. All later chips are plain.
            itemsIndexed(recommendItemList) { index, item ->
                if (index == 0){
                    KimiSimpleTooltip(
                        modifier = Modifier,
                        tooltipState = tooltipState,
                        containerColor = KimiComposeTheme.colors.bgTertiary,
                        content = {
                            Text(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(
                                        KimiComposeTheme.colors.bgTertiary,
                                        shape = RoundedCornerShape(8.dp)
                                    )
                                    .padding(horizontal = 12.dp, vertical = 8.dp),
                                text = tipsContent,
                                color = KimiComposeTheme.colors.labelsPrimary,
                                style = KimiComposeTheme.typography.markdownB3Content
                            )
                        }){
                        RecommendListItem(
                            itemClick,
                            index,
                            item
                        )
                    }
                    // Keyed on Unit inside the first item's composition, so it starts when that
                    // chip is composed and is cancelled if the chip is scrolled out and disposed.
                    // It starts again if the chip comes back.
                    LaunchedEffect(Unit) {
                        Log.d("community.view") { "show tips launch" }
                        // When showTips returns false, nothing is shown and onTipsShown is never
                        // called.
                        if (showTips.invoke()){
                            // 延迟 0.3 秒后，在第 0 位 item 处展示 tips
                            delay(300)
                            Log.d("community.view") { "shown tips" }
                            // Show runs in a child coroutine because show() can suspend until the
                            // tooltip is dismissed. Run inline, it would hold back the 3 second
                            // timer. For the same reason onTipsShown(true) is called before it.
                            launch {
                                onTipsShown.invoke(true)
                                tooltipState.show()    // 显示问题引导 tips
                            }
                            // Cancellation during the 3 s wait lands in the catch block, so the
                            // tooltip is still hidden and the caller is still told.
                            try {
                                delay(3000)
                                // Runs as a child of the effect, after the full 3 s has passed.
                                launch {
                                    tooltipState.setVisible(false)
                                    onTipsShown.invoke(false)
                                }
                            }catch (_: CancellationException){
                                // The effect's scope is being cancelled, so hiding goes through
                                // the remembered RecommendList scope, which outlives this single
                                // item's composition.
                                tooltipState.setVisible(coroutineScope, false)
                                onTipsShown.invoke(false)
                            }
                        }
                    }
                }else{
                    RecommendListItem(
                        itemClick,
                        index,
                        item
                    )
                }
            }
        }
    }
}

@Composable
private fun RecommendListItem(
    itemClick: (Int, CommunityMomentDetailViewModel.RecommendItem) -> Unit,
    index: Int,
    item: CommunityMomentDetailViewModel.RecommendItem
) {
    // The clip is applied first, so the click area and the border stay inside the rounded 8 dp
    // shape. The padding comes last, so it sits inside the border.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .kimiClick { itemClick.invoke(index, item) }
            .border(
                width = 0.5.dp,
                color = KimiComposeTheme.colors.separatorsS1,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            modifier = Modifier.size(16.dp),
            painter = painterResource(Res.drawable.addconversation),
            contentDescription = "add_conversation",
            tint = KimiComposeTheme.colors.labelsPrimary
        )
        // Keeps a 4 dp gap between the 16 dp icon and the title.
        Spacer(Modifier.width(4.dp))
        KimiText(
            text = item.title,
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Center,
            style = KimiComposeTheme.typography.markdownB3Content
        )
    }
}
