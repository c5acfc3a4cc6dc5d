/*
 * Lays out the "my" profile tab as a Scaffold whose top bar is MyTabHeader and whose body is
 * MyTabDropDownAndCards, both fed the same userModel. One scroll behavior and one pull-to-refresh
 * state are created here and shared by the Scaffold's modifiers and the header, so pull and scroll
 * gestures on the page reach the header. Refresh progress is read from userModel.isRefreshing, so
 * the caller's onRefresh must eventually clear that flag.
 */
package com.garnolio.kimichat.community.ui.profile.my

import androidx.compose.material3.ExperimentalMaterial3Api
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
import com.garnolio.kimichat.community.profile.my.MyViewModel
import com.garnolio.kimichat.community.ui.common.widget.CardContentState
import com.garnolio.kimichat.community.ui.common.widget.footer.ProfileCardFooterState
import com.garnolio.kimichat.theme.KimiComposeTheme

/**
 * Opt-in is needed for the experimental Material3 pull-to-refresh and top-app-bar scroll behavior
 * calls below.
 */
@OptIn(
    ExperimentalMaterial3Api::class, ExperimentalMaterial3Api::class,
    ExperimentalMaterial3Api::class
)
/**
 * Every navigation, load-more and refresh callback defaults to a no-op, so callers pass only the
 * ones they handle.
 */
@Composable
fun MyTabContent(
    modifier: Modifier = Modifier,
    navController: NavController,
    userModel: MyViewModel.MyModel,
    naviToFollow: (String) -> Unit = { it ->
    },
    naviToEditAvatar: () -> Unit = {
    },
    naviToEditProfile: () -> Unit = {
    },
    naviToThumbUp: () -> Unit = {
    },
    profileCardFooterState: ProfileCardFooterState,
    cardContentState: CardContentState,
    feedLoadMore: () -> Unit = {
    },
    likeLoadMore: () -> Unit = {
    },
    favoriteLoadMore: () -> Unit = {
    },
    onRefresh: () -> Unit = { },
    onBack: () -> Unit = { },

    secondaryTabChanged: (Int) -> Unit = {

    },
) {
    // Its nestedScrollConnection is installed on the Scaffold and the same object goes to both
    // header and body, letting body scrolling collapse the header.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    // This one state object is given to both the pullToRefresh modifier and the header, so they
    // share one pull progress.
    val state = rememberPullToRefreshState()
    Scaffold(
        modifier = modifier
            .pullToRefresh(
                isRefreshing = userModel.isRefreshing,
                state = state,
                onRefresh = remember(onRefresh) {
                    {
                        // The wrapper is remembered per onRefresh, so a new lambda is built only
                        // when the caller passes a different callback.
                        Log.d("####"){"onRefresh"}
                        onRefresh()
                    }
                }
            )
            .nestedScroll(scrollBehavior.nestedScrollConnection),

        topBar = {
            MyTabHeader(
                model = userModel,
                pullRefreshState = state,
                scrollBehavior = scrollBehavior,
                naviToEditAvatar = naviToEditAvatar,
                naviToEditProfile = naviToEditProfile,
                naviToFollow = naviToFollow,
                naviToThumbUp = naviToThumbUp,
                onBack = onBack,
            )
        },
        containerColor = KimiComposeTheme.colors.bgPrimary,
        content = { innerPadding ->
            MyTabDropDownAndCards(
                model = userModel,
                scrollBehavior = scrollBehavior,
                secondaryTabChanged = secondaryTabChanged,
                profileCardFooterState = profileCardFooterState,
                controller = navController,
                cardContentState = cardContentState,
                feedLoadMore = feedLoadMore,
                likeLoadMore = likeLoadMore,
                favoriteLoadMore = favoriteLoadMore,
                innerPadding = innerPadding,
            )
        }
    )
}
