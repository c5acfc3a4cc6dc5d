/*
 * Turns a modifier into a debounced click target that closes a detail page. The class holds the
 * indication settings, the feed and comments state, the view model, the navigation controller and
 * a cache id. Invoking it with a modifier chains a clickable whose indication is either an
 * unbounded ripple or a rounded KimiIndication. An accepted click calls updateAndBack, which sends
 * an UpdateFeed event, removes the cache entry and pops the back stack, in that order.
 */
package com.garnolio.kimichat.community.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavHostController

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.community.viewmodel.Comments
import com.garnolio.kimichat.community.viewmodel.CommunityEvents
import com.garnolio.kimichat.community.viewmodel.CommunityViewModel
import com.garnolio.kimichat.community.viewmodel.Feeds
import com.garnolio.kimichat.community.viewmodel.Feeds.Feed
import com.garnolio.kimichat.ui.KimiIndication
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

class RoundRippleClickable(
    private val pressColor: Color,
    private val normalColor: Color,
    private val cornerRadius: CornerRadius,
    private val offset: Offset,
    private val interactionSource: MutableInteractionSource,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val isCircle: Boolean,
    private val feedState: MutableState<Feed>,
    private val commentsState: MutableState<Comments>,
    private val communityViewModel: CommunityViewModel,
    private val navController: NavHostController,
    private val cacheId: Int
) {
    @Composable
    operator fun invoke(
        modifier: Modifier
    ): Modifier {
        // Kept across recompositions and rebuilt only when pressColor, normalColor, cornerRadius
        // or offset changes.
        val indication = remember(pressColor, normalColor, cornerRadius, offset) {
            if (isCircle)
                // An unbounded ripple may spread past the element's bounds, and its radius is left
                // to the ripple's default.
                ripple(bounded = false, radius = Dp.Unspecified)
            else
                KimiIndication(
                    cornerRadius = cornerRadius,
                    offset = offset,
                    pressColor = pressColor,
                    normalColor = normalColor
                )
        }
        // Starts at 0, so the first click always passes. It is reset after every click, whether
        // accepted or ignored, so taps at 1000, 1300 and 1700 ms run only the first, because each
        // gap is under 500 ms.
        var lastClickTime by remember { mutableStateOf(0L) }
        return modifier.clickable(
            interactionSource = interactionSource,
            indication = indication,
            enabled = enabled,
            onClickLabel = onClickLabel,
            role = role,
            onClick = {
                // Ignore clicks that follow the previous one within 500 ms
                if (currentTimeMillis() - lastClickTime >= 500)
                    updateAndBack(feedState, commentsState,
                        communityViewModel,
                        navController,
                        cacheId)
                lastClickTime = currentTimeMillis()
            })
    }
}

/**
 * Leaving the detail page: the list copy of the feed takes over the counts seen on the detail
 * page (the comment count from the loaded comments), the cached entry is dropped, and the page
 * pops.
 */
private fun updateAndBack(
    feedState: MutableState<Feed>,
    commentsState: MutableState<Comments>,
    communityViewModel: CommunityViewModel,
    navController: NavHostController,
    cacheId: Int,
) {
    val feed = feedState.value
    // Only a Moment takes its comment count from the loaded comments, and any other feed kind is
    // sent back unchanged. A Moment showing 3 comments whose comments state reports 5 goes back
    // with commentNum 5.
    val updated = if (feed is Feeds.Moment) feed.copy(commentNum = commentsState.value.commentNum) else feed
    communityViewModel.take(CommunityEvents.UpdateFeed(updated))
    // Runs after the update event is handed over, so the feed is sent before its cache entry is
    // dropped.
    communityViewModel.removeCache(cacheId)
    navController.popBackStack()
}
