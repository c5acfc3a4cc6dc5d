/*
 * Renders a horizontal row of recommended question chips under a moment, reports which chip sits
 * first on screen, and can show a guide tooltip anchored on the first chip. RecommendList owns the
 * list state, the tooltip state and a composition-level coroutine scope, and draws each chip
 * through RecommendListItem, which passes its index and item back to itemClick. The tooltip timing
 * lives in tipsEffect, started from an effect inside the first chip, so it starts when that chip
 * enters composition and is cancelled when it leaves. The list-level scope is handed down so the
 * tip can still be hidden after that cancellation.
 */
package com.garnolio.kimichat.community.ui.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TooltipState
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

import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel.RecommendItem
import com.garnolio.kimichat.community.track.CommunityDetailTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.setVisible

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.addconversation
import kimi.shared.generated.resources.kimi_to_more_questions

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * showTips is asked only when the first chip enters composition, so a later change in its answer
 * has no effect until that chip is composed again.
 */
@Composable
fun RecommendList(
    modifier : Modifier,
    uiState : MomentDetailUIState,
    tipsContent : String = stringResource(Res.string.kimi_to_more_questions),
    showTips : () -> Boolean = { false },
    onTipsShown : (Boolean) -> Unit = {},
    recommendItemList : List<RecommendItem>,
    itemClick : (Int,RecommendItem) -> Unit
) {
    // This scope belongs to RecommendList rather than to any chip, so it stays active when the
    // first chip is disposed; tipsEffect relies on that to hide the tip.
    val scope = rememberCoroutineScope()
    // The same state drives the LazyRow and the exposure effect below, which reads its visible
    // items and first visible index.
    val lazyListState = rememberLazyListState()
    Column(modifier = modifier) {
        // The top gap is added only when there are chips, so an empty list adds no 12 dp space.
        if(recommendItemList.isNotEmpty()) {
            Spacer(Modifier.height(12.dp))
        }
        // A persistent tooltip is not dismissed by a timeout of its own, so hiding it is left to
        // tipsEffect.
        val tooltipState = rememberTooltipState(isPersistent = true)

        // Report exposure of the first visible item whenever the visible items change
        LaunchedEffect(lazyListState, recommendItemList.size) {
            // Only the first visible index is reported on each change; a chip that scrolls into
            // view without becoming first is not reported here.
            snapshotFlow { lazyListState.layoutInfo.visibleItemsInfo }
                .collect {
                    val index = lazyListState.firstVisibleItemIndex
                    // This guards the lookup: with an empty list the first visible index is 0, and
                    // 0 < 0 is false, so nothing is read or reported.
                    if (index < recommendItemList.size) {
                        // The detail tracker drops repeats, so an item is reported once per
                        // moment however often it comes back into view.
                        CommunityDetailTracker.addExposedQuestion(uiState.model.momentState, recommendItemList[index])
                    }
                }
        }
        LazyRow(
            state = lazyListState,
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // No keys are given, so chips are identified by position and index 0 is always the
            // tooltip anchor.
            itemsIndexed(recommendItemList) { index, item ->
                if(index == 0) {
                    KimiSimpleTooltip(
                        modifier = Modifier,
                        state = tooltipState,
                        contentColor = KimiComposeTheme.colors.bgTertiary,
                        tipContent = {
                            Text(
                                text = tipsContent,
                                modifier = Modifier
                                    .clip(RoundedCornerShape(8.dp))
                                    .background(KimiComposeTheme.colors.bgTertiary, RoundedCornerShape(8.dp))
                                    .padding(horizontal = 12.dp, vertical = 8.dp),
                                color = KimiComposeTheme.colors.labelsPrimary,
                                style = KimiComposeTheme.typography.markdownB3Content
                            )
                        }
                    ) {
                        RecommendListItem(itemClick, index, item)
                    }
                    // Keyed on Unit, the effect runs once per composition of the first chip; if
                    // LazyRow disposes it after scrolling away, the effect is cancelled, and
                    // coming back starts it again.
                    LaunchedEffect(Unit) {
                        tipsEffect(showTips, tooltipState, scope, onTipsShown)
                    }
                } else {
                    RecommendListItem(itemClick, index, item)
                }
            }
        }
    }
}

@Composable
private fun RecommendListItem(
    itemClick: (Int, RecommendItem) -> Unit,
    index: Int,
    item: RecommendItem
) {
    // Modifier order matters: clip, then click, then border, then padding, so the padding sits
    // inside both the bordered shape and the clickable area.
    Row(
        modifier = Modifier.clip(RoundedCornerShape(8.dp))
            .kimiClick {
                itemClick(index, item)
            }
            .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(8.dp))
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(Res.drawable.addconversation),
            contentDescription = "add_conversation",
            modifier = Modifier.size(16.dp),
            tint = KimiComposeTheme.colors.labelsPrimary
        )
        Spacer(Modifier.width(4.dp))
        KimiText(
            item.title,
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Center,
            style = KimiComposeTheme.typography.markdownB3Content)
    }
}

/**
 * Shows the guide tip on the first item when [showTips] allows it: 300 ms after the item appears,
 * for about 3 seconds. [onTipsShown] gets true when it shows and false when it hides again.
 */
private suspend fun CoroutineScope.tipsEffect(
    showTips: () -> Boolean,
    tooltipState: TooltipState,
    scope: CoroutineScope,
    onTipsShown: (Boolean) -> Unit,
) {
    if (!showTips()) return
    // The tip waits 300 ms after the first chip appears; cancellation during this wait ends the
    // function before anything is shown or reported.
    delay(300)
    // show() can suspend until the tooltip is dismissed, so it runs in a child coroutine and does
    // not hold back the 3 second timer; for the same reason onTipsShown(true) is called before it.
    launch {
        onTipsShown(true)
        tooltipState.show()
    }
    try {
        // The 3 second hide is counted from the moment show() is launched, not from when the
        // tooltip actually becomes visible.
        delay(3000)
        launch {
            tooltipState.setVisible(false)
            onTipsShown(false)
        }
    } catch (e: CancellationException) {
        // The first item left the composition early; the list's own scope hides the tip.
        tooltipState.setVisible(scope, false)
        onTipsShown(false)
        // Rethrowing keeps the cancellation going so the LaunchedEffect ends normally instead of
        // treating it as handled.
        throw e
    }
}
