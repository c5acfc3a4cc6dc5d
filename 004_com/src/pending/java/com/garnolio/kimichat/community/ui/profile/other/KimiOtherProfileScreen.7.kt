/*
 * Builds two composable parts of another user's profile screen from one
 * OtherProfileViewModel.ProfileModel: a collapsing top bar and the feed body below it. The top bar
 * shows a small card when collapsed and a ProfileCard when expanded, and its pull-to-refresh
 * indicator follows isRefreshing. The body shows the feed list only for accounts that are not
 * deleted, tracks exposure of each feed item, and picks the empty-list text from the block status.
 * Requests to load more pages go through a wrapper that drops them while a page is still loading.
 */
package com.garnolio.kimichat.community.ui.profile.other

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.garnolio.kimi.proto.moment.v1.BlockStatus
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.track.ListExposedTracker
import com.garnolio.kimichat.community.ui.common.widget.CardContentState
import com.garnolio.kimichat.community.ui.common.widget.footer.ProfileCardFooterState
import com.garnolio.kimichat.community.ui.profile.my.KimiProfileMaxHeight
import com.garnolio.kimichat.ui.components.KimiLargeTopAppBar
import com.garnolio.kimichat.ui.components.topbar.KimiTopBarHeight
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.not_moment
import org.jetbrains.compose.resources.stringResource

/**
 * Every click arrives as a callback, so navigation and sharing stay with the caller; the share
 * callback is handed to ProfileCard as its onContribute action.
 */
@Composable
private fun ProfileTopBar(
    state: OtherProfileViewModel.ProfileModel,
    pullToRefreshState: PullToRefreshState,
    scrollBehavior: TopAppBarScrollBehavior,
    navBack: () -> Unit,
    onEditProfile: () -> Unit,
    openUserInfo: (String) -> Unit,
    onShareLink: () -> Unit,
    onNavigationIconClick: () -> Unit,
    onActionClick: () -> Unit
) {
    val userInfo = state.userInfo
    val isRefreshing = state.isRefreshing
    // Both heights come from shared helpers, so the collapsed height and the expanded card's
    // maximum height match other screens that use them.
    val topHeight = KimiTopBarHeight()
    val largeContentMaxHeight = KimiProfileMaxHeight()

    // 用户信息
    KimiLargeTopAppBar(
        pullToRefreshState = pullToRefreshState,
        isRefreshing = isRefreshing,
        smallContent = {
            UserInfoSmallCard(userInfo, navBack)
        },
        largeContent = {
            TopBarLargeContent(
                card = {
                    ProfileCard(
                        modifier = Modifier,
                        info = userInfo,
                        onEditProfile = onEditProfile,
                        navBack = navBack,
                        openUserInfo = openUserInfo,
                        onContribute = onShareLink
                    )
                }
            )
        },
        modifier = Modifier,
        navigationIcon = {
            ProfileNavigationIcon(onClick = onNavigationIconClick)
        },
        actions = {
            ProfileActions(onClick = onActionClick)
        },
        topHeight = topHeight,
        largeContentMaxHeight = largeContentMaxHeight,
        scrollBehavior = scrollBehavior
    )
}

/**
 * The caller's padding is applied to the column so the list sits below the top bar; when
 * userInfo.isDeleted is true, nothing is emitted.
 */
@Composable
private fun ProfileBody(
    state: OtherProfileViewModel.ProfileModel,
    navController: NavController,
    cardFooterState: ProfileCardFooterState,
    contentState: CardContentState,
    loadMoreFeeds: () -> Unit,
    padding: PaddingValues,
) {
    val userInfo = state.userInfo
    val userFeeds = state.userFeeds
    // 存在
    if (!userInfo.isDeleted) {
        val modifier =
            Modifier
                .fillMaxWidth()
                .padding(padding)
        val horizontalAlignment = Alignment.Start

        Column(
            modifier = modifier,
            horizontalAlignment = horizontalAlignment) {

            // Remembered with no keys, so it is built once for this column. Expose and unexpose
            // events reach MomentTracker only when showFullMoment is set on the captured state's
            // user info, so hidden moments produce no exposure records.
            val feedExposedTracker = remember {
                ListExposedTracker(
                    onExposeFeed = { feed, position, _ ->
                        if (state.userInfo.showFullMoment) {
                            MomentTracker.Exposed.trackExposure(feed, position)
                        }
                    },
                    onUnExposeFeed = { feed, position, visibleDuration ->
                        // 是否可以看到
                        if (state.userInfo.showFullMoment) {
                            MomentTracker.UnExposed.trackExposure(
                                feed = feed,
                                position = position,
                                visibleDuration = visibleDuration
                            )
                        }
                    }
                )
            }

            // A blocked user gets a fixed literal message; any other status, including unblocked,
            // uses the localized not_moment resource.
            val emptyMoment = if (state.userInfo.interactionStatus.blockStatus == BlockStatus.BLOCK_STATUS_BLOCKED) {
                "该用户已被拉黑"
            } else {
                stringResource(Res.string.not_moment)
            }

            // Keyed on state and loadMoreFeeds, so the guard reads the current feedIsLoadingMore.
            // For example, if the list reaches its end twice while a page is loading, neither call
            // runs loadMoreFeeds.
            val loadMore = remember(state, loadMoreFeeds) {
                {
                    // Skip while a page is already being loaded
                    if (!state.feedIsLoadingMore) {
                        loadMoreFeeds()
                    }
                }
            }

            // 帖子列表
            ProfileFeedList(
                navController = navController,
                firstInit = state.firstInit,
                response = userFeeds,
                feedExposedTracker = feedExposedTracker,
                noMoreContent = state.feedNoMoreContent,
                isLoadingMore = state.feedIsLoadingMore,
                emptyMoment = emptyMoment,
                cardFooterState = cardFooterState,
                contentState = contentState,
                loadMoreFeeds = loadMore
            )
        }
    }
}
