/*
 * Builds another user's profile screen as a Scaffold with a collapsing top bar (ProfileAppBar) and
 * a feed list (ProfileFeedList), both driven by the same ProfileModel. One pull-to-refresh state
 * is shared by the Scaffold modifier and the app bar. The top bar's scroll connection is attached
 * to the Scaffold, so scrolling the list moves the bar. Feed, comment and name/id clicks navigate
 * through the NavController, and every other action is passed up as a callback.
 */
package com.garnolio.kimichat.community.ui.profile.other

import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.navigation.NavController
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.todo.Coder
import com.garnolio.kimichat.common.todo.TODO
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel
import com.garnolio.kimichat.community.ui.common.widget.CardContentState
import com.garnolio.kimichat.community.ui.common.widget.footer.ProfileCardFooterState
import com.garnolio.kimichat.theme.KimiComposeTheme
import org.jetbrains.compose.ui.tooling.preview.Preview

/**
 * The optional callbacks default to no-op lambdas, so callers can leave them out, while
 * feedLoadMore and onRefresh must be given.
 */
@TODO(Coder.DONGSHANGYONG, "数据传入")
@Preview
@Composable
fun ProfileContent(
    controller: NavController,
    model: OtherProfileViewModel.ProfileModel,
    naviToFollow: ((String) -> Unit)? = {},
    avatarClick: (() -> Unit)? = {},
    profileCardFooterState: ProfileCardFooterState,
    cardContentState: CardContentState,
    moreClick: (() -> Unit)? = {},
    onBackClick: (() -> Unit)? = {},
    onFollowClick: (() -> Unit)? = {},
    naviToThumbUp: (() -> Unit)? = {},
    feedLoadMore: () -> Unit,
    onRefresh: () -> Unit,
) {
    // With exit-until-collapsed, the bar shrinks to its collapsed height as content scrolls up. It
    // only reacts if its nestedScrollConnection is attached, as done on the Scaffold modifier
    // below.
    val topAppBarScrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    // The same state goes to both pullToRefresh and ProfileAppBar, so both read one gesture's
    // progress.
    val state = rememberPullToRefreshState()
    // The refresh indicator stays active while this is true, so the model must set it back to
    // false once the refresh started by onRefresh ends.
    val isRefreshing = model.isRefreshing

    Scaffold(
        topBar = { // 顶部条
            ProfileAppBar(
                model = model,
                state = state,
                topAppBarScrollBehavior = topAppBarScrollBehavior,
                modifier = Modifier,
                onFollowClick = onFollowClick,
                avatarClick = avatarClick,
                naviToFollow = naviToFollow,
                naviToThumbUp = naviToThumbUp,
                onBackClick = onBackClick,
                moreClick = moreClick,
            )
        },
        modifier = Modifier
            .pullToRefresh(
                isRefreshing = isRefreshing,
                state = state,
                onRefresh = remember(onRefresh) {
                    {
                        // The wrapper is remembered by onRefresh, so the same lambda is reused
                        // across recompositions until a new onRefresh arrives.
                        Log.d("####") { "onRefresh" }
                        onRefresh()
                    }
                },
            )
            .nestedScroll(topAppBarScrollBehavior.nestedScrollConnection),
        containerColor = KimiComposeTheme.colors.bgPrimary
    ) { innerPadding ->
        ProfileFeedList(
            model = model,
            modifier = Modifier,
            contentPadding = innerPadding,
            onFeedClick = {
                controller.navigate(CommunityRoutesProviders.feedDetail(it))
            },
            onCommentClick = {
                Log.d(
                    "KimiProfileScreen"
                ) { "onCommentClick:$it" }
                controller.navigate(CommunityRoutesProviders.feedDetail(it, isComment = true))
            },
            profileCardFooterState = profileCardFooterState,
            cardContentState = cardContentState,
            feedLoadMore = feedLoadMore,
            userNameAndIdClick = {
                Log.d("KimiDiskScreen") {
                    "id click"
                }
                controller.navigate(CommunityRoutesProviders.OTHERS_PROFILE1)
            }
        )

    }
}
