/*
 * Renders a profile tab's feed list and picks the profile height limit for the current font scale.
 * ListContent has three outcomes: an empty hint on the first load with no feeds, a paged feed list
 * with a load-more footer, or nothing at all when there are no feeds and isInit is false. While
 * the list is shown, one remembered scroll state drives three things: the end-of-list check,
 * exposure tracking and the list itself. Reaching the end and pressing retry both call the
 * caller's listToEnd.
 */
package com.garnolio.kimichat.community.ui.profile.my

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.community.ui.common.widget.LoadMoreOrEnd
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.garnolio.kimi.proto.moment.v1.ListFeedsResponse
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.community.ListExposedDetected
import com.garnolio.kimichat.community.track.ListExposedTracker
import com.garnolio.kimichat.community.ui.common.widget.CardContentState
import com.garnolio.kimichat.community.ui.common.widget.footer.ProfileCardFooterState
import com.garnolio.kimichat.setting.font.FontScaleManager
import com.garnolio.kimichat.setting.font.FontScaleManualConfig
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.not_moment
import org.jetbrains.compose.resources.stringResource

// Shows the empty hint while the first load has no feeds, otherwise the feed list.
@Composable
fun ListContent(
    navController: NavController,
    feedSource: String,
    isInit: Boolean = false,
    listFeedsResponse: ListFeedsResponse,
    listExposedTracker: ListExposedTracker,
    noMoreContent: Boolean = false,
    isLoadingMore: Boolean = false,
    emptyHint: String = stringResource(Res.string.not_moment),
    showPublishTime: Boolean = false,
    profileCardFooterState: ProfileCardFooterState,
    cardContentState: CardContentState,
    listToEnd: () -> Unit = {},
) {
    // Remembered before the branch, so scroll position survives recompositions while feeds stay
    // non-empty.
    val listState = rememberLazyListState()
    if (listFeedsResponse.feeds.isEmpty() && isInit) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            content = {
                item {
                    // Centered empty hint, 140dp tall.
                    Box(
                        Modifier
                            .height(140.dp)
                            .fillMaxWidth(), contentAlignment = Alignment.Center
                    ) {
                        KimiText(
                            modifier = Modifier.fillMaxWidth(),
                            text = emptyHint,
                            color = KimiComposeTheme.colors.labelsTertiary,
                            textAlign = TextAlign.Center,
                            style = KimiComposeTheme.typography.uiB1,
                        )
                    }
                }
            }
        )
    } else {
        // With no feeds and isInit false, neither branch draws anything.
        if (listFeedsResponse.feeds.isNotEmpty()) {
            // Re-checked whenever scrolling starts or stops: reaching the last feed asks for more.
            LaunchedEffect(listState.isScrollInProgress) {
                // Int.MIN_VALUE when nothing is laid out yet, so the end check below fails instead
                // of firing.
                val visibleIndex =
                    listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: Int.MIN_VALUE
                val totalItems = listFeedsResponse.feeds.size
                // Example: with 10 feeds, the last visible index must be at least 9. The footer
                // row at index 10 also passes, so the call repeats each time scrolling starts or
                // stops near the bottom.
                if (visibleIndex >= totalItems - 1) {
                    listToEnd()
                    Log.i("KimiMyTabScreen") { "listToEnd" }
                }
            }
            // Shares listState with the feed list below, so reported indexes line up with the
            // feeds.
            // Out-of-range indices (the footer row sits at feeds.size) are ignored.
            ListExposedDetected(
                key = listFeedsResponse.feeds,
                lazyListState = listState,
                lowPercent = { index, _ ->
                    // Partly visible: the card's focus ends.
                    listFeedsResponse.feeds.getOrNull(index)?.let {
                        // Passes both the feed and its list position, so the tracker can match
                        // this end to the start reported at the same index.
                        listExposedTracker.trackCardFocusEnd(it, index)
                    }
                },
                clearUnMatch = { first, last ->
                    listExposedTracker.clearTrackUnMatch(first, last)
                },
                highPercent = { index, ratio ->
                    listFeedsResponse.feeds.getOrNull(index)?.let {
                        // The visible ratio becomes a whole percent string, truncated: 0.734 gives
                        // "73%".
                        listExposedTracker.trackCardFocusStart(it, index, "${(ratio * 100).toInt()}%")
                    }
                }
            )
            // Uses the same listState as the effect and detector above, so their indexes refer to
            // this list.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                content = {
                    val feeds = listFeedsResponse.feeds
                    // Keys pair the moment id with its position, so a moment listed twice still
                    // gets a unique key.
                    items(
                        count = feeds.size,
                        key = { index -> "${feeds[index].moment.id}-$index" },
                    ) { index ->
                        KimiMyTabScreenItemContent(
                            feeds,
                            profileCardFooterState,
                            navController,
                            feedSource,
                            showPublishTime,
                            cardContentState,
                        )(this, index)
                    }
                    item {
                        // The footer's retry reuses listToEnd, so a failed page load is retried
                        // through the same call as an end-of-list load.
                        LoadMoreOrEnd(
                            isEnd = noMoreContent,
                            isLoading = isLoadingMore,
                            onRetry = listToEnd,
                        )
                    }
                }
            )
        }
    }
}

/**
 * Chooses the profile max height from the user's manual font scale setting, so larger text gets
 * the matching limit.
 */
@Composable
fun KimiProfileMaxHeight() = when (FontScaleManager.modifyFontConfig.config) {
    // Standard scale uses KimiProfileMaxHeight.
    FontScaleManualConfig.STANDARD -> {
        KimiProfileMaxHeight
    }

    // Large scale uses KimiMediumProfileMaxHeight.
    FontScaleManualConfig.LARGE -> {
        KimiMediumProfileMaxHeight
    }

    // Extra-large scale uses KimiLargeProfileMaxHeight.
    FontScaleManualConfig.EXTRA_LARGE -> {
        KimiLargeProfileMaxHeight
    }

    else -> {
        // Any other setting falls back to the standard height.
        KimiProfileMaxHeight
    }
}
