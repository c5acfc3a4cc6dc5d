/*
 * Holds shared composable lambdas for a search pager. One draws a loading skeleton that depends on
 * the tab type. The other two draw nothing.
 */
package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import com.garnolio.kimichat.community.search.CommunitySearchViewModel.CommunitySearchModel
import com.garnolio.kimichat.ui.components.KimiSkeleton
import com.garnolio.kimichat.ui.components.SkeletonType

internal object ComposableSingletonsCommunitySearchPage {
    /**
     * The pager state is ignored, and the Int is matched against the tab type constants. Any other
     * value draws nothing, because the when has no else branch.
     */
    internal var tabLoadingPlaceholder: @Composable (PagerState, Int) -> Unit = { _, it ->
        val type = it
        when (type) {
            CommunitySearchModel.TYPE_TAB_FEED -> {
                KimiSkeleton()
            }

            CommunitySearchModel.TYPE_TAB_HASHTAG -> {
                KimiSkeleton(type = SkeletonType.Topic)
            }

            CommunitySearchModel.TYPE_TAB_USER -> {
                KimiSkeleton(type = SkeletonType.User)
            }
        }
    }

    // Empty content slot
    internal var emptyContent: @Composable () -> Unit = {
    }

    // Empty page content
    internal var emptyPage: @Composable (PagerState, Int) -> Unit = { _: PagerState, _: Int -> }
}
