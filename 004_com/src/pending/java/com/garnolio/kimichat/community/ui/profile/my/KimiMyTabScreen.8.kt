/*
 * Renders one page of the My tab pager and wires it to the shared MyModel, the parent's footer
 * callbacks and the profile tracker. Whenever the pager's current page changes, the page matching
 * it reports its index back through tabPosition. Only while it is current does a page register
 * enter, show and hide callbacks with ScreenDisposableEffect. Each page index then picks one of
 * three list composables. Each list gets a footer state forwarding to the shared footerState, a
 * load-more call gated by the model's loading flag for that list, and a remembered exposure
 * tracker.
 */
package com.garnolio.kimichat.community.ui.profile.my

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.community.ScreenDisposableEffect
import com.garnolio.kimichat.community.profile.my.MyViewModel
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import com.garnolio.kimichat.community.track.ListExposedTracker
import com.garnolio.kimichat.community.ui.common.widget.CardContentState
import com.garnolio.kimichat.community.ui.common.widget.footer.ProfileCardFooterState
import com.garnolio.kimichat.community.ui.common.widget.footer.rememberProfileCardFooterState

// One page of the My tab pager: page 0 shows the own feeds, page 1 the liked ones, page 2 the favorites.
@Composable
private fun PagerScope.myTabContentPage(
    i: Int,
    pagerState: PagerState,
    tabPosition: (Int) -> Unit,
    model: MyViewModel.MyModel,
    footerState: ProfileCardFooterState,
    controller: NavController,
    cardContentState: CardContentState,
    momentLoadMore: () -> Unit,
    likeMomentLoadMore: () -> Unit,
    savedMomentLoadMore: () -> Unit,
) {
    // The effect restarts on every current-page change, and every composed page runs it. Only the
    // page whose index equals the new current page calls tabPosition. Swiping from 0 to 1 makes
    // page 1 report 1 while page 0 stays silent.
    LaunchedEffect(key1 = pagerState.currentPage) {
        if (i == pagerState.currentPage) {
            tabPosition(i)
        }
    }
    // Enter, show and hide tracking is registered only by the current page. Neighbouring pages
    // kept composed by the pager add no screen callbacks.
    if (i == pagerState.currentPage) {
        // remember(i) keeps the same callback instances across recompositions while the index is
        // unchanged, so ScreenDisposableEffect receives stable lambdas.
        val onEnter =
            remember(i) {
                {
                    // The user id is read each time the callback runs, not once at composition.
                    val account = AccountManager.userId
                    // Any index other than 1 or 2 is tracked as "moment", the same type as page 0.
                    val type = when (i) {
                        0 -> "moment"
                        1 -> "voted"
                        2 -> "favorite"
                        else -> "moment"
                    }
                    CommunityProfileTracker.personalHomePageView(pageItemType = type, authorID = account)
                }
            }
        // The Long passed by ScreenDisposableEffect is forwarded unchanged, together with the page
        // index.
        val onShow = remember(i) {
            { l: Long ->
                myTabPageShown(i, l)
            }
        }
        val onHide = remember(i) {
            { l: Long ->
                myTabPageHidden(i, l)
            }
        }

        ScreenDisposableEffect(onEnter = onEnter, onShow = onShow, onHide = onHide)
    }
    // Indices above 2 match no branch, so such a page shows no list.
    when (i) {
        // cardAction and cardLike go through lambdas that call footerState on each use, while the
        // comment handlers are passed through as the shared references.
        0 -> MyFeedList(
            controller = controller,
            firstInit = model.firstInit,
            feedListData = model.feedListData,
            footerState = rememberProfileCardFooterState(
                cardAction = { s, feed -> footerState.cardAction(s, feed) },
                cardLike = { s, feed -> footerState.cardLike(s, feed) },
                commentClick = footerState.commentClick,
                hotCommentClick = footerState.hotCommentClick,
                hotCommentLikeClick = footerState.hotCommentLikeClick,
                emptyCommentClick = footerState.emptyCommentClick,
            ),
            cardContentState = cardContentState,
            loadMore = { if (model.feedsIsLoadingMore.not()) momentLoadMore() },
            listExposedTracker = remember {
                // Keyless remember builds the tracker once for this page's composition. Every
                // exposure on this page is reported with isMe = true, because every list here
                // belongs to the signed-in user.
                ListExposedTracker(
                    onItemExposed = { feed, itemRank, dataCategory ->
                        CommunityProfileTracker.momentCardContentExpose(feed = feed, rank = itemRank, source = dataCategory)
                    },
                    onSeeMoreExposed = { feed, itemRank, authorId ->
                        CommunityProfileTracker.momentCardSeeMoreExpose(mid = feed.moment.id, index = itemRank, authorId = authorId, isMe = true)
                    }
                )
            },
            feedsNoMoreContent = model.feedsNoMoreContent,
            feedsIsLoadingMore = model.feedsIsLoadingMore,
        )

        // The liked list has the same footer and tracker wiring as page 0. Only its data, its
        // no-more flag and its loading flag differ.
        1 -> MyLikeList(
            controller = controller,
            firstInit = model.firstInit,
            likeFeedListData = model.likeFeedListData,
            footerState = rememberProfileCardFooterState(
                cardAction = { s, feed -> footerState.cardAction(s, feed) },
                cardLike = { s, feed -> footerState.cardLike(s, feed) },
                commentClick = footerState.commentClick,
                hotCommentClick = footerState.hotCommentClick,
                hotCommentLikeClick = footerState.hotCommentLikeClick,
                emptyCommentClick = footerState.emptyCommentClick,
            ),
            cardContentState = cardContentState,
            loadMore = { if (model.likeIsLoadingMore.not()) likeMomentLoadMore() },
            listExposedTracker = remember {
                // Exposure callbacks are identical to page 0, so liked cards are reported with the
                // same tracker calls.
                ListExposedTracker(
                    onItemExposed = { feed, itemRank, dataCategory ->
                        CommunityProfileTracker.momentCardContentExpose(feed = feed, rank = itemRank, source = dataCategory)
                    },
                    onSeeMoreExposed = { feed, itemRank, authorId ->
                        CommunityProfileTracker.momentCardSeeMoreExpose(mid = feed.moment.id, index = itemRank, authorId = authorId, isMe = true)
                    }
                )
            },
            likeFeedsNoMoreContent = model.likeFeedsNoMoreContent,
            likeIsLoadingMore = model.likeIsLoadingMore,
        )

        // The favorite list takes feed-named parameters, but they are filled from the model's
        // favorite fields. If load more is called while favoriteIsLoadingMore is true, nothing
        // happens.
        2 -> MyFavoriteList(
            controller = controller,
            firstInit = model.firstInit,
            favoriteFeedListData = model.favoriteFeedListData,
            footerState = rememberProfileCardFooterState(
                cardAction = { s, feed -> footerState.cardAction(s, feed) },
                cardLike = { s, feed -> footerState.cardLike(s, feed) },
                commentClick = footerState.commentClick,
                hotCommentClick = footerState.hotCommentClick,
                hotCommentLikeClick = footerState.hotCommentLikeClick,
                emptyCommentClick = footerState.emptyCommentClick,
            ),
            cardContentState = cardContentState,
            loadMore = { if (model.favoriteIsLoadingMore.not()) savedMomentLoadMore() },
            listExposedTracker = remember {
                // Same exposure reporting as the other two pages, with isMe = true.
                ListExposedTracker(
                    onItemExposed = { feed, itemRank, dataCategory ->
                        CommunityProfileTracker.momentCardContentExpose(feed = feed, rank = itemRank, source = dataCategory)
                    },
                    onSeeMoreExposed = { feed, itemRank, authorId ->
                        CommunityProfileTracker.momentCardSeeMoreExpose(mid = feed.moment.id, index = itemRank, authorId = authorId, isMe = true)
                    }
                )
            },
            feedsNoMoreContent = model.favoriteFeedsNoMoreContent,
            feedsIsLoadingMore = model.favoriteIsLoadingMore,
        )
    }
}
