/*
 * Renders the hashtag tab of community search as a lazy list: matched hashtags with highlighted
 * names, then recommended hashtags under a "related" header, then a paging footer.
 * SearchHashTagList connects the view model's paging state and topic navigation to SearchHashTags.
 * SearchHashTags asks for the next page when scrolling starts or stops near the end of the search
 * results. Each row logs a view event when it enters composition and logs a click event before
 * navigating.
 */
package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.v1.HashtagItem
import com.garnolio.kimi.proto.moment.v1.SearchResponseItemHighlight
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.highlight
import com.garnolio.kimichat.community.search.CommunitySearchViewModel
import com.garnolio.kimichat.community.search.CommunitySearchViewModel.CommunitySearchModel
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.community.ui.topic.TopicListContentItem
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.community_search_related
import kimi.shared.generated.resources.community_topic_desc_cnt
import org.jetbrains.compose.resources.stringResource

/**
 * Paging state is passed as lambdas, so each reads the view model's current value when called
 * rather than a value captured at composition; a click navigates to the topic page by hashtag id.
 */
@Composable
internal fun SearchHashTagList(controller: NavHostController, model: CommunitySearchViewModel) {
    SearchHashTags(
        model = model,
        hasLoadMore = { model.hasMoreHashTags() },
        loadMoreError = { model.model.loadMoreHashTagError.value },
        onClickItem = { controller.navToTopicPage(it.id) },
        isLoadingMore = { model.model.isLoadMoreHashTag.value },
        onLoadMore = { model.loadMoreHashTags() }
    )
}

@Composable
internal fun SearchHashTags(
    model: CommunitySearchViewModel,
    hasLoadMore: () -> Boolean = { false },
    loadMoreError: () -> String = { "" },
    onClickItem: (HashtagItem) -> Unit = {},
    isLoadingMore: () -> Boolean = { false },
    onLoadMore: suspend () -> Unit = {}
) {
    val searchItems = model.model.searchHashtags
    val recommendItems = model.model.recommendSearchHashtags
    val state = rememberLazyListState()
    // Keyed on isScrollInProgress, the effect restarts when scrolling begins and again when it
    // ends; a key change cancels the previous run, including a suspended onLoadMore.
    LaunchedEffect(state.isScrollInProgress) {
        val visibleItemsInfo = state.layoutInfo.visibleItemsInfo
        val lastItem = visibleItemsInfo.lastOrNull()
        // With results present, search rows take indices 0 to size-1, so an index of size or more
        // means a recommendation row or the footer is visible: with 10 results, a last visible
        // index of 10 triggers loading. A null lastItem maps to Int.MIN_VALUE and never triggers.
        if (searchItems.isNotEmpty() && (lastItem?.index ?: Int.MIN_VALUE) >= searchItems.size) {
            // load more
            Log.i("SearchHashTags") { "hasLoadMore=$hasLoadMore isLoadingMore=$isLoadingMore" }
            if (hasLoadMore()) {
                onLoadMore()
            }
        }
    }
    TabDividerList(content = {
        if (searchItems.isEmpty()) {
            // With no search results, a blank item is emitted ahead of the recommendation rows.
            item {
            }
        }
        itemsIndexed(searchItems, key = { _, it -> "search-${it.hashtag.id}" }) { _, item ->
            HashTagItem(
                item.hashtag,
                model,
                item.nameHighlights,
                onClickItem
            )
            HorizontalDivider(
                Modifier.padding(horizontal = 16.dp),
                thickness = 0.5.dp,
                color = KimiComposeTheme.colors.separatorsS1
            )
        }
        itemsIndexed(recommendItems, key = { _, it -> "recommend-${it.id}" }) { index, item ->
            if (index == 0) {
                // The header sits inside the first recommendation row, so it appears only when
                // recommendations exist and scrolls with that row.
                SearchTitle(stringResource(Res.string.community_search_related))
            }
            HashTagItem(item, model, onClickItem = onClickItem)
            HorizontalDivider(
                Modifier.padding(horizontal = 16.dp),
                thickness = 0.5.dp,
                color = KimiComposeTheme.colors.separatorsS1
            )
        }
        if (searchItems.isNotEmpty()) {
            // The footer appears only when there are search results and receives the same paging
            // lambdas used by the scroll check.
            item {
                ListItemFooter(hasLoadMore, isLoadingMore, loadMoreError, onLoadMore)
            }
        }
    })
}

@Composable
private fun HashTagItem(
    item: HashtagItem,
    model: CommunitySearchViewModel,
    nameHighlights: List<SearchResponseItemHighlight> = emptyList(),
    onClickItem: (HashtagItem) -> Unit
) {
    // Keyed on the hashtag id, the view event fires when the row enters composition and again only
    // if the id changes; disposal does nothing.
    DisposableEffect("hashtag-${item.id}") {
        CommunityTracker.searchResultHashtagView(
            item.id,
            item.name,
            pageArgs = KimiJsonObject().apply {
                putString("search_word", model.model.searchInput.value)
                putString("tab_name", "话题")
            }
        )
        onDispose { }
    }
    // The name is prefixed with "#" and the matched ranges are drawn in orange, while the
    // description formats the moment count through a string resource.
    TopicListContentItem(
        // Search results show no select button.
        showSelectBtn = false,
        iconUrl = item.icon.url,
        topicName = item.name.highlight(
            nameHighlights,
            KimiComposeTheme.colors.colorsOrange,
            prefix = "#"
        ),
        topicDesc = AnnotatedString(
            stringResource(
                resource = Res.string.community_topic_desc_cnt,
                item.momentCount
            )
        ),
        onTopicClick = {
            CommunityTracker.searchResultHashtagClick(
                item.id,
                item.name,
                pageArgs = KimiJsonObject().apply {
                    // The search word is read when the click happens, so the event records the
                    // input current at that moment.
                    putString("search_word", model.model.searchInput.value)
                    putString(
                        "tab_name",
                        CommunitySearchModel.tabName(CommunitySearchModel.TYPE_TAB_HASHTAG)
                    )
                }
            )
            onClickItem(item)
        }
    )
}
