/*
 * Shows a horizontally scrolling row of recommendation chips under a moment detail, where each
 * chip has an icon and a title and reports its position and item to the caller when tapped.
 * RecommendList builds a column that adds a top gap only when there are items, followed by a
 * LazyRow over the list. RecommendListItem draws one chip and forwards the tap upward unchanged.
 */
package com.garnolio.kimichat.community.ui.detail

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

import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.KimiText

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.addconversation
import kimi.shared.generated.resources.kimi_to_more_questions

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Chips appear in list order, and the index given to onItemClick is the item's position in list,
 * so the first chip reports 0. An empty list gives a column with no spacer and an empty row.
 */
@Composable
fun RecommendList(
    modifier: Modifier,
    state: MomentDetailUIState,
    moreQuestionsText: String?= stringResource(Res.string.kimi_to_more_questions),
    isEnabled: (() -> Boolean)? = { false },
    onChanged: ((Boolean) -> Unit)? = {},
    list:  List<CommunityMomentDetailViewModel.RecommendItem>,
    onItemClick: (index: Int, item: CommunityMomentDetailViewModel.RecommendItem) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    // Remembering this state keeps the row's scroll position across recompositions, and the
    // visibility watcher below reads from it.
    val lazyListState = rememberLazyListState()

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The 12dp gap appears only when there are chips, so an empty list adds no height above
        // the row.
        if (list.isNotEmpty()) {
            Spacer(Modifier.height(12.dp))
        }

        val tooltipState = rememberTooltipState(false, true)
        // Watch which recommendations are currently on screen
        LaunchedEffect(lazyListState, list.size) {
            snapshotFlow { lazyListState.layoutInfo.visibleItemsInfo }
                .collect { visibleItems ->
                    val index = visibleItems.lastOrNull()?.index ?: return@collect
                    if (list.size > 0 && index == list.lastIndex) {

                    }
                }
        }
        // The 16dp horizontal content padding insets the first and last chips from the edges while
        // still letting content scroll through that padding, and chips are 8dp apart.
        LazyRow(
            state = lazyListState,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp)
        ) {
            // Chips are keyed by position only, so reordering the list rebinds chips by index
            // rather than by item.
            itemsIndexed(list) { index, item ->
                RecommendListItem(
                    item = item,
                    index = index,
                    onItemClick = { index, item ->

                        onItemClick(index, item)
                    },
                )
            }
        }
    }
}

@Composable
internal fun RecommendListItem(
    onItemClick: (index: Int, item: CommunityMomentDetailViewModel.RecommendItem) -> Unit,
    index: Int,
    item: CommunityMomentDetailViewModel.RecommendItem
) {
    // Clip comes first so everything drawn after it, including the border, stays inside the 8dp
    // rounded shape. Padding comes last, so it lies inside the area that kimiClick and the border
    // cover, and that larger area is what responds to taps.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .kimiClick { onItemClick(index, item) }
            .border(
                width = 0.5.dp,
                color = KimiComposeTheme.colors.separatorsS1,
                shape = RoundedCornerShape(8.dp)
            )
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon takes the same primary label color as the title, so the two match in any theme.
        Icon(
            painter = painterResource(Res.drawable.addconversation),
            contentDescription = "add_conversation",
            modifier = Modifier.size(16.dp),
            tint = KimiComposeTheme.colors.labelsPrimary
        )
        Spacer(Modifier.width(4.dp))
        KimiText(
            text = item.title,
            style = KdcTextStyles.markdownB3Content,
            color = KimiComposeTheme.colors.labelsPrimary,
            textAlign = TextAlign.Center
        )
    }
}
