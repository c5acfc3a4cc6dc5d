/*
 * Supplies pieces of the personal profile screen's favorite tab and its tab row. Focus time on a
 * favorited moment goes to the profile tracker, and like and favorite taps go to the footer state.
 * The indicator and the tabs both read one PagerState, so the highlighted tab follows the pager,
 * and tapping a tab scrolls the pager.
 */
package com.garnolio.kimichat.community.ui.profile.my

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.TabIndicatorScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.community.profile.my.MyViewModel
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import com.garnolio.kimichat.community.ui.common.widget.footer.ProfileCardFooterState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiFancyAnimatedIndicatorWithModifier
import com.garnolio.kimichat.ui.components.KimiTab
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Logs the duration under the "favorite" feed state, with the current account's id as authorUserId
 * and the item's list index as position.
 */
private fun onFavoriteMomentFocus(feed: Feed, index: Int, focusDuration: Long) {
    // 个人主页用户收藏动态focus时长
    CommunityProfileTracker.personalHomePageMomentFocusDuration(
        feedState = "favorite",
        authorUserId = AccountManager.userId,
        duration = focusDuration,
        position = index,
        feed = feed
    )
}

// 收藏tab内的点赞和收藏始终使用收藏tab的key
private fun likeFeedInFavoriteTab(state: ProfileCardFooterState, tabKey: String, feed: Feed) {
    state.likeClick(MyViewModel.FAVORITE_TAB, feed)
}
private fun favoriteFeedInFavoriteTab(state: ProfileCardFooterState, tabKey: String, feed: Feed) {
    state.favoriteClick(MyViewModel.FAVORITE_TAB, feed)
}
@Composable
private fun indicatorContent(state: PagerState, scope: TabIndicatorScope) {
    // The indicator is a fixed 22dp wide and is placed by the pager's currentPage.
    KimiFancyAnimatedIndicatorWithModifier(
        tabIndicatorScope = scope,
        selectedTabIndex = state.currentPage,
        indicatorWidth = 22.dp,
        pagerState = state,
        color = KimiComposeTheme.colors.labelsPrimary,
    )
}
@Composable
private fun tabItemsContent(tabItemList: List<String>, state: PagerState, scope: CoroutineScope) {
    // One tab is drawn per label, and selection is recomputed from currentPage on each
    // recomposition, so with currentPage 1 only the second tab is active.
    tabItemList.forEachIndexed { i, _ ->
        val selected = state.currentPage == i
        KimiTab(
            selected = selected,
            activeColor = KimiComposeTheme.colors.labelsPrimary,
            inactiveColor = KimiComposeTheme.colors.labelsTertiary,
            onClick = remember(scope, state, i) {
                { // 点击tab切换页面
                    // animateScrollToPage suspends, so it runs in the caller's scope, and the
                    // remember keys rebuild the handler when the scope, state or index changes.
                    scope.launch {
                        state.animateScrollToPage(i)
                    }
                }
            },
            modifier = Modifier,
            label = { tabLabelContent(state, i, tabItemList[i]) }
        )
    }
}
