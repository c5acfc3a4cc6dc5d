/*
 * Renders a profile tab's feed list in Compose. When the response has no feeds, it shows a single
 * centered label; otherwise it shows a lazy list of feed cards followed by a load-more footer.
 * Focus events from the list modifier are forwarded to a ListExposedTracker, which receives the
 * feed and its index when a card's focus starts and ends. The caller drives paging: the footer
 * calls onLoadMore, and the caller recomposes with new resp, loading and end values.
 */
package com.garnolio.kimichat.community.ui.profile.my

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.garnolio.kimi.proto.moment.v1.ListFeedsResponse
import com.garnolio.kimichat.community.track.ListExposedTracker
import com.garnolio.kimichat.community.ui.common.widget.CardContentState
import com.garnolio.kimichat.community.ui.common.widget.LoadMoreOrEnd
import com.garnolio.kimichat.community.ui.common.widget.footer.ProfileCardFooterState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

/**
 * Every piece of data comes in as a parameter; the only state held here is the remembered scroll
 * state of the non-empty list.
 */
@Composable
private fun ListContent(
    navController: NavController,
    labelText: String,
    firstLabelExposed: Boolean,
    resp: ListFeedsResponse,
    tracker: ListExposedTracker,
    loading: Boolean,
    end: Boolean,
    backgroundType: String,
    showFollowButton: Boolean,
    footerState: ProfileCardFooterState,
    cardState: CardContentState,
    onLoadMore: () -> Unit,
) {
    // With an empty response, the list holds only a 140dp-high label row. No focus tracking or
    // load-more footer is set up in this branch, so further paging cannot be triggered from here.
    if (resp.feeds.isEmpty()) {
        LazyColumn(Modifier.fillMaxSize()) {
            item {
                Box(
                    Modifier
                        .height(140.dp)
                        .fillMaxWidth(), contentAlignment = Alignment.Center
                ) {
                    KimiText(
                        modifier = Modifier
                            .fillMaxWidth(),
                        text = labelText,
                        color = KimiComposeTheme.colors.labelsTertiary,
                        textAlign = TextAlign.Center,
                        style = KimiComposeTheme.typography.uiB1,
                    )
                }

            }
        }
    } else {
        LazyColumn(
            Modifier
                .fillMaxSize()
                // Reports card focus changes to the exposure tracker; out-of-range indices are ignored.
                .onFocusDistancePresented(
                    onFocusEnd = { index, _ ->
                        if (index >= 0 && index < resp.feeds.size) {
                            tracker.trackCardFocusEnd(resp.feeds[index], index)
                        }
                    },
                    onClearUnMatch = { start, endIndex ->
                        tracker.clearTrackUnMatch(start, endIndex)
                    },
                    onFocusStart = { index, fraction ->
                        if (index >= 0 && index < resp.feeds.size) {
                            // The visible fraction becomes a whole percentage string by
                            // truncation. For example, 0.457 gives 45 and is sent as "45%".
                            tracker.trackCardFocusStart(
                                resp.feeds[index],
                                index,
                                "${(fraction * 100).toInt()}%"
                            )
                        }
                    }
                ),
            state = rememberLazyListState()
        ) {

            // Keys join the moment id with the position, so two entries sharing a moment id still
            // get distinct keys. For example, id 7 at indices 0 and 3 gives "7-0" and "7-3".
            // FeedItem also receives the full list alongside the index.
            itemsIndexed(resp.feeds, key = { index, it -> "${it.moment.id}-$index" }) { index, it ->
                FeedItem(
                    feed = it,
                    index = index,
                    list = resp.feeds,
                    navController = navController,
                    backgroundType = backgroundType,
                    showFollowButton,
                    footerState,
                    cardState
                )
            }

            // The footer always comes after every feed card. It is passed the loading and end
            // flags, and its callback only forwards to onLoadMore.
            item {
                LoadMoreOrEnd(
                    loading = loading,
                    end = end,
                ) {
                    onLoadMore()
                }
            }
        }
    }
}
