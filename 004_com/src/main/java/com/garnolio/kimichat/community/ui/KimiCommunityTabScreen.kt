package com.garnolio.kimichat.community.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.InterestCard
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.interest.InterestStatus
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.CircleLoadingContent
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.no_new_updates
import kimi.shared.generated.resources.the_end
import org.jetbrains.compose.resources.stringResource

/**
 * The discovery feed: the moments of [communityViewModel]'s feed in [listState], each as an
 * [AnimateFeedCard] (interest cards as [InterestCardItem]). The first page loads when the screen
 * first shows an empty feed; the next page loads once the last visible moment is within three of
 * the end. A requested scroll-to-top (after a refresh) is carried out here.
 */
@Composable
fun KimiCommunityTabScreen(
    modifier: Modifier = Modifier,
    listState: LazyListState,
    communityViewModel: CommunityViewModel,
    navController: NavHostController,
) {
    val model = communityViewModel.model
    // This value is read once per composition. The paging effect below reads model.discoveryFeeds
    // again because it outlives compositions.
    val feeds = model.discoveryFeeds.feeds

    // First page, once per entry, unless a feed is already there.
    LaunchedEffect(Unit) {
        if (!model.isInitialized()) {
            communityViewModel.refresh(append = false, fromInit = true)
        }
    }
    // Scroll to the top once a refresh asked for it, then clear the request.
    LaunchedEffect(model.listScrollToTop) {
        if (model.listScrollToTop) {
            listState.scrollToItem(0)
            // Clearing the flag changes this effect's key and restarts it; the restarted run finds
            // the flag false and does nothing.
            model.listScrollToTop = false
        }
    }
    // Load the next page when the end of the list comes into view.
    LaunchedEffect(listState, communityViewModel) {
        // Int.MIN_VALUE stands for "no item visible" and never passes the threshold. snapshotFlow
        // emits only when the index changes, so a page that arrives while the list is not
        // scrolling does not trigger another load by itself.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: Int.MIN_VALUE }
            .collect { lastVisible ->
                val current = model.discoveryFeeds
                // With 20 moments, the next page is requested once index 17 or later is the last
                // visible item. The refresh and load flags keep out a second request while one is
                // running. The empty-state item is absent here, so list indices equal feed
                // indices.
                if (current.feeds.isNotEmpty() && lastVisible >= current.feeds.size - 3 &&
                    !current.isLastPage && !model.isRefreshingFeeds && !model.isLoadingMore
                ) {
                    communityViewModel.refresh(append = true)
                }
            }
    }

    Box(modifier = modifier) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
        ) {
            // An empty list means "no updates" only after the first load; before that, the spinner
            // below shows instead.
            if (feeds.isEmpty() && model.isInitialized()) {
                item(key = "community-feed-empty") {
                    Spacer(Modifier.height(52.dp))
                    KimiText(
                        text = stringResource(Res.string.no_new_updates),
                        modifier = Modifier.fillMaxWidth().padding(top = 60.dp),
                        color = KimiComposeTheme.colors.labelsTertiary,
                        textAlign = TextAlign.Center,
                        style = KimiComposeTheme.typography.uiB1
                    )
                }
            }
            // This is built once per list-content pass and shared by every row. Rows hand it only
            // their index.
            val itemContent = KimiCommunityTabScreenItemsIndexedContent(
                feeds, model, navController, communityViewModel
            )
            // Keys must be unique within a LazyColumn, and the index keeps apart entries with the
            // same type and id. A moment that moves to another index gets a new key and loses its
            // remembered state.
            itemsIndexed(
                feeds,
                key = { index, feed -> "${feed.feedType.number}-${feed.feedId}-$index" },
            ) { index, _ ->
                itemContent(this, index)
            }
            if (feeds.isNotEmpty()) {
                item(key = "community-feed-footer") {
                    Box(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 24.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The spinner shows until the last page is known. Loading is started by
                        // the effect above, not by this footer.
                        if (model.discoveryFeeds.isLastPage) {
                            KimiText(
                                text = stringResource(Res.string.the_end),
                                color = KimiComposeTheme.colors.labelsTertiary,
                                style = KimiComposeTheme.typography.uiB2
                            )
                        } else {
                            CircleLoadingContent(modifier = Modifier.height(24.dp))
                        }
                    }
                }
            }
        }
        // The first load shows a spinner over the still empty list.
        if (!model.isInitialized()) {
            CircleLoadingContent(modifier = Modifier.align(Alignment.Center))
        }
    }
}

/**
 * Card inviting the user to pick interests: title, text and a button. Tapping anywhere on it calls
 * [onClick].
 */
@Composable
fun InterestCardItem(
    interestCard: InterestCard,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(KimiComposeTheme.colors.bgSecondary)
            .kimiClick { onClick() }
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each part appears only when the server sent non-empty text; a card with all three empty
        // is just the padded box.
        if (interestCard.title.isNotEmpty()) {
            KimiText(
                text = interestCard.title,
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.uiB1Emphasized
            )
        }
        if (interestCard.content.isNotEmpty()) {
            KimiText(
                text = interestCard.content,
                color = KimiComposeTheme.colors.labelsSecondary,
                style = KimiComposeTheme.typography.uiB2
            )
        }
        if (interestCard.buttonText.isNotEmpty()) {
            KimiText(
                text = interestCard.buttonText,
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(KimiComposeTheme.colors.colorsKMBlue)
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                color = KimiComposeTheme.colors.alwaysWhite,
                style = KimiComposeTheme.typography.uiB2
            )
        }
    }
}

/**
 * Keeps a list slot's moment state on the feed now shown at that index.
 */
internal fun feedEffect(state: CommunityViewModel.MomentUIState, feed: Feed) {
    state.moment = feed
}

/**
 * Tap on the interest card at [index]: opens the interest picker with this card's interests. Taps
 * while the picker is already open are ignored.
 */
internal fun interestCardClick(
    model: CommunityViewModel.CommunityModel,
    feed: Feed,
    index: Int,
): () -> Unit = {
    if (model.interestStatus == InterestStatus.Idle) {
        // The card is stored before the status becomes Show, so whatever reacts to Show already
        // sees this card.
        model.interestCard = feed.interestCard
        CommunityTracker.discoveryInterestClick(feed, index)
        model.interestStatus = InterestStatus.Show
    }
}
