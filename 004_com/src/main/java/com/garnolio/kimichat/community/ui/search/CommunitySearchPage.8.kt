package com.garnolio.kimichat.community.ui.search

import com.garnolio.kimichat.base.Event
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.fastForEach
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.v1.HashtagItem
import com.garnolio.kimi.proto.moment.v1.SuggestSearchQueryResponseItem
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.search.CommunitySearchViewModel
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.safeClearFocus

internal fun historyItemClicked(
    inputText: KimiMutableState<TextFieldValue>,
    onEvent: (Event) -> Unit,
    manager: FocusManager,
    item: String
) {
    // Put the cursor after the last character, so typing continues the chosen query instead of
    // replacing it.
    inputText.value = TextFieldValue(item, selection = TextRange(item.length))
    onEvent(CommunitySearchViewModel.CommunitySearchEvent.ClickSearchHistory(item))
    // Runs after the field and the event are updated, so focus only leaves once the chosen query
    // is in place.
    manager.safeClearFocus()
}

private fun historyDeleteClicked(
    onEvent: (Event) -> Unit,
    option: CommunitySearchViewModel.CommunitySearchEvent.DeleteHistoryOpt
) {
    onEvent(option)
}

internal fun hashtagHistoryClicked(navController: NavHostController, hashtagItem: HashtagItem) {
    // The click is tracked before navigating, with the same id that opens the topic page.
    CommunityTracker.searchInputHashtagClick(hashtagItem.id, hashtagItem.name)
    navController.navToTopicPage(hashtagItem.id)
}

@Composable
internal fun FlowRowScope.searchHistoryItems(
    items: List<String>,
    state: CommunitySearchViewModel.CommunitySearchModel,
    clicked: (item: String) -> Unit,
    deleteClicked: (option: CommunitySearchViewModel.CommunitySearchEvent.DeleteHistoryOpt) -> Unit,
) {
    // fastForEach walks the list by index rather than allocating an iterator on each
    // recomposition.
    items.fastForEach {
        // Only entry clicks are gated on delete mode. Delete requests are always forwarded,
        // wrapped as a Delete option for that entry.
        SearchHistory(
            it,
            state.inDeleteSearchHistoryMode.value,
            { item ->
                // Clicks on a history entry are ignored while in delete mode
                if (state.inDeleteSearchHistoryMode.value.not()) {
                    clicked(item)
                }
            },
            { item ->
                deleteClicked(
                    CommunitySearchViewModel.CommunitySearchEvent.DeleteHistoryOpt(
                        CommunitySearchViewModel.CommunitySearchEvent.DeleteHistoryOpt.Delete(
                            item
                        )
                    )
                )
            }
        )
    }
}

private fun LazyListScope.hotHashTagListItems(
    items: List<HashtagItem>,
    onClick: (HashtagItem) -> Unit,
) {
    // No key is passed, so rows are identified by position.
    items(items) { item ->
        HotHashTag(item, onClick)
    }
}

private fun LazyListScope.searchQueryListItems(
    items: List<SuggestSearchQueryResponseItem>,
    onClick: (SuggestSearchQueryResponseItem) -> Unit,
) {
    items(items) { item ->
        SearchQueryItem(item, onClick)
    }
}

@Composable
private fun searchResultPageContent(pagerState: PagerState, page: Int, label: String) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 16dp spacers on both sides keep the label evenly padded.
        Spacer(modifier = Modifier.width(16.dp))
        KimiText(
            text = label, textAlign = TextAlign.Center, maxLines = 1,
            style = if (pagerState.currentPage == page) {
                KimiComposeTheme.typography.uiT2Emphasized
            } else {
                KimiComposeTheme.typography.uiT2
            }
        )
        Spacer(modifier = Modifier.width(16.dp))
    }
}
