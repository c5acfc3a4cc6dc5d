/*
 * Renders the community search results tab as one lazy list. The list shows the search hits with
 * their title and excerpt highlights, then a related block of recommended moments, then a
 * load-more footer. One LazyListState is shared by a scroll-triggered page load, exposure tracking
 * of the search hits through ListExposedTracker, and the list itself. FeedItem builds each row by
 * wrapping the moment in a Feed and a remembered MomentUIState, then hands it to AnimateFeedCard
 * with search-specific tracking parameters.
 */
package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.Moment
import com.garnolio.kimi.proto.moment.v1.RecEventLog
import com.garnolio.kimi.proto.moment.v1.SearchResponseItemHighlight
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.community.ListExposedDetected
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.search.CommunitySearchViewModel
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.community.track.ListExposedTracker
import com.garnolio.kimichat.community.ui.AnimateFeedCard
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.community_search_related
import org.jetbrains.compose.resources.stringResource

@Composable
fun SearchFeedList(
    navController: NavHostController,
    viewModel: CommunityViewModel,
    searchViewModel: CommunitySearchViewModel
) {
    val model = searchViewModel.model
    val searchMoments = model.searchMoments
    val recommendSearchMoments = model.recommendSearchMoments
    val searchWord = model.searchInput.value
    val tabName = CommunitySearchViewModel.CommunitySearchModel.tabName(
        CommunitySearchViewModel.CommunitySearchModel.TYPE_TAB_FEED
    )
    val hasMore = searchViewModel.hasMoreMoments()


    val listState = rememberLazyListState()

    // Keying the effect below on this flag reruns it when a scroll starts and again when it stops,
    // not on every frame.
    val isScroll = listState.isScrollInProgress
    // Load the next page once the visible items reach past the search results
    LaunchedEffect(isScroll) {
        if (searchMoments.isNotEmpty()) {
            val lastItemIndex = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
            // With 20 hits, a last visible index of 20 or more means the user has scrolled to
            // content after the hits, so the next page loads. An empty visible list maps to
            // Int.MIN_VALUE and never triggers a load.
            if ((lastItemIndex ?: Int.MIN_VALUE) >= searchMoments.size && hasMore) {
                searchViewModel.loadMoreMoments()
            }
        }
    }

    // The tracker is remembered without keys, so its exposure state survives recompositions of
    // this list.
    val tracker = remember {
        ListExposedTracker(
            trackCardDisplay = { feed, index, order ->
                CommunityTracker.searchResultMomentView(
                    feed,
                    index,
                    order,
                    tabName,
                    searchWord
                )
            },
            trackCardFocusDuration = { feed, index, staminaScore ->
                CommunityTracker.searchResultMomentFocusDuration(
                    feed,
                    index,
                    staminaScore,
                    tabName,
                    searchWord
                )
            }
        )
    }
    // Both callbacks ignore indices outside searchMoments, so recommended rows are never reported.
    // lowPercent ends a card's focus timing and highPercent starts it. A threshold of 0.5 becomes
    // the exposeRate "50%".
    ListExposedDetected(
        key = searchMoments,
        lazyListState = listState,
        lowPercent = { firstIndex, _ ->
            if (firstIndex in searchMoments.indices) {
                val cardData = searchMoments[firstIndex]
                tracker.trackCardFocusEnd(
                    Feed(feedId = cardData.moment.id, _moment = cardData.moment, _recEventLog = cardData.recEventLog),
                    firstIndex
                )
            }
        },
        clearUnMatch = { firstIndex, lastIndex ->
            tracker.clearTrackUnMatch(firstIndex, lastIndex)
        },
        highPercent = { secondIndex, threshold ->
            if (secondIndex in searchMoments.indices) {
                val cardData = searchMoments[secondIndex]
                tracker.trackCardFocusStart(
                    Feed(feedId = cardData.moment.id, _moment = cardData.moment, _recEventLog = cardData.recEventLog),
                    secondIndex,
                    exposeRate = "${(threshold * 100).toInt()}%"
                )
            }

        }
    )

    TabDividerList(
        lazyListState = listState
    ) {
        // With no hits, a single placeholder row comes first, and any recommendations still follow
        // it.
        if (searchMoments.isEmpty()) {
            item {
                EmptyResultItem()
            }
        }

        // The key joins position and moment id, so the same moment appearing twice still gets
        // distinct keys.
        itemsIndexed(searchMoments,  key = {i, v -> "${i}#${v.moment.id}"}) { index, item ->
            FeedItem(
                item = item.moment,
                recEventLog = item.recEventLog,
                highlightTitleList = item.titleHighlights,
                highlightContentList = item.excerptHighlights,
                viewModel = viewModel,
                index = index,
                navController = navController,
                searchWord = searchWord,
                tabName = tabName,
            )
        }

        // The "rec#" prefix keeps these keys from colliding with the search-hit keys above.
        itemsIndexed(recommendSearchMoments, key = {i, v -> "rec#${i}#${v.id}"}) { index, item ->
            if (index == 0) {
                SearchTitle(text = stringResource(Res.string.community_search_related))
            }
            FeedItem(
                item = item,
                viewModel = viewModel,
                index = index,
                navController = navController,
                searchWord = searchWord,
                tabName = tabName,
            )
        }

        // The footer appears only when there are hits. Its lambdas read the loading and error
        // state when the footer calls them, not when this list composes.
        if (searchMoments.isNotEmpty()) {
            item {
                ListItemFooter(
                    hasLoadMore = { hasMore },
                    isLoadingMore = { searchViewModel.model.isLoadMoreMoments.value },
                    loadMoreError = { searchViewModel.model.loadMoreMomentsError.value },
                    onLoadMore = {
                        searchViewModel.loadMoreMoments()
                    }
                )
            }
        }

    }
}

@Composable
private fun FeedItem(
    item: Moment,
    recEventLog: RecEventLog? = null,
    highlightTitleList: List<SearchResponseItemHighlight>? = null,
    highlightContentList: List<SearchResponseItemHighlight>? = null,
    viewModel: CommunityViewModel,
    index: Int,
    navController: NavHostController,
    searchWord: String,
    tabName: String,
) {
    // The Feed is rebuilt only when the moment changes, not when recEventLog alone changes.
    val feed = remember(item) {
        Feed(
            feedId = item.id,
            _moment = item,
            _recEventLog = recEventLog,
        )
    }
    // One MomentUIState lives for the whole life of this row. The effect below swaps the new Feed
    // into it when the moment changes, instead of creating a new state object.
    val model = remember {
        CommunityViewModel.MomentUIState(viewModel, feed)
    }
    LaunchedEffect(item) {
        model.moment = feed
    }

    // These extras are rebuilt on each recomposition and tag the card's events with the current
    // search word and tab.
    val params = KimiJsonObject()
    params.putString("search_word", searchWord)
    params.putString("tab_name", tabName)

    AnimateFeedCard(
        index = index,
        model = model,
        controller = navController,
        titleHighlights = highlightTitleList,
        excerptHighlights = highlightContentList,
        scene = "search_result",
        extra = params
    )


}
