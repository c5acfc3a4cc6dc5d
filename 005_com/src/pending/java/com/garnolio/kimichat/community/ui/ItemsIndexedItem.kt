/*
 * Renders one feed row. Interest cards appear only when the model allows them, and a click opens
 * the interest flow. Every other feed type goes to an animated card. A per-row UI state is
 * remembered and kept pointed at the current feed.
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
import com.garnolio.kimichat.community.interest.InterestStatus
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.theme.KimiComposeTheme

class ItemsIndexedItem(
    private val items: List<Feed>,
    private val model: CommunityViewModel.CommunityModel,
    private val navController: NavHostController,
    private val communityViewModel: CommunityViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val moment = items[i]
        // remember has no key, so this state survives a different feed landing in this slot; the
        // LaunchedEffect below swaps in the new moment instead.
        val momentUIState = remember { CommunityViewModel.MomentUIState(communityViewModel, moment) }
        LaunchedEffect(moment) {
            momentUIState.moment = moment
        }
        if (moment.feedType == FeedType.FEED_TYPE_INTEREST_CARD) {
            // When showInterestItem is false, an interest card renders nothing, not even its
            // divider.
            if (model.showInterestItem) {
                InterestCardItem(moment.interestCard) {
                    // A click is ignored unless the flow is Idle, so taps while it shows neither
                    // track nor change state.
                    if (model.interestStatus == InterestStatus.Idle) {
                        // If interestCard is null, the model keeps its previous card, yet status
                        // still becomes Show.
                        moment.interestCard?.let {
                            model.interestCard = it
                        }
                        CommunityTracker.discoveryInterestClick(moment,i)
                        model.interestStatus = InterestStatus.Show
                    }
                }
                HorizontalDivider(
                    thickness = 0.5.dp,
                    color = KimiComposeTheme.colors.separatorsS1_0d7
                )
            }

        } else {
            AnimateFeedCard(
                position = i,
                momentUIState = momentUIState,
                navController = navController
            )
        }
    }

}
