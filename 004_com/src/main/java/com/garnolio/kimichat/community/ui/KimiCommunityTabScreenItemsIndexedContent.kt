/*
 * Renders the feed entry at a given index of a lazy list. It builds a remembered per-item UI state
 * from the view model and that feed, then starts feedEffect keyed on the feed. It then branches on
 * feed type: interest cards show with a remembered click handler and a thin divider, and only when
 * the model enables them. Every other type goes to AnimateFeedCard together with the navigation
 * controller.
 */
package com.garnolio.kimichat.community.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.FeedType
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.theme.KimiComposeTheme

/**
 * Content of one feed list entry: an interest card with a divider below it,
 * or an animated feed card for every other feed type.
 */
class KimiCommunityTabScreenItemsIndexedContent(
    private val items: List<Feed>,
    private val model: CommunityViewModel.CommunityModel,
    private val navController: NavHostController,
    private val communityViewModel: CommunityViewModel
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val feed = items[index]

        // Remembered without keys, so the state is built once for this slot's composition and is
        // not rebuilt when a different feed appears at the same index.
        val state = androidx.compose.runtime.remember { CommunityViewModel.MomentUIState(communityViewModel, feed) }
        // Keyed on feed, so the effect restarts when the feed at this index changes and is
        // cancelled when the item leaves composition.
        LaunchedEffect(feed) {
            feedEffect(state, feed)
        }

        if (feed.feedType == FeedType.FEED_TYPE_INTEREST_CARD) {
            // Interest cards are only shown when the model allows it
            if (model.showInterestItem) {
                val interestCard = feed.interestCard
                // The handler is rebuilt only when model, feed or index changes.
                val onClick = remember(model, feed, index) { interestCardClick(model, feed, index) }
                InterestCardItem(interestCard, onClick)
                HorizontalDivider(
                    thickness = 0.5.dp,
                    color = KimiComposeTheme.colors.separatorsS1
                )
            }
        } else {
            AnimateFeedCard(
                index,
                state,
                navController
            )
        }
    }
}
