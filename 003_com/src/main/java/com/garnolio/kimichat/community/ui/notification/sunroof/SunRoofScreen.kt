package com.garnolio.kimichat.community.ui.notification.sunroof

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.community.NotificationDataCenter
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.notification.SunRoofViewModel
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiSkeleton
import com.garnolio.kimichat.ui.components.pullrefresh.applyDamping
import com.garnolio.kimichat.ui.components.pullrefresh.kimiPullToRefresh
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.close
import kimi.shared.generated.resources.sun_roof_page_title
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

@Composable
fun SunRoofScreen(
    navController: NavHostController,
    selectUid: String = "",
    firstIndex: Int = 0,
    firstIndexOffset: Int = 0,
    onBack: () -> Unit = {},
) {
    val model: SunRoofViewModel = viewModel { SunRoofViewModel() }
    val state = model.collectAndroidModel()
    val uiState = rememberRootUiState(state)
    // The title bar shows a close icon in place of the back arrow; tapping it calls onBack.
    val titleUiState = rememberTitleUiState(
        keys = arrayOf(onBack),
        title = stringResource(Res.string.sun_roof_page_title),
    ) {
        leftImage = Res.drawable.close
        onBackClick = onBack
    }
    KimiPageRoot(
        state = uiState,
        info = PageInfo("SunRoofScreen"),
        option = titleUiState,
    ) {
        // Until the fetch succeeds only a skeleton is drawn, so the list, pager and avatar row are
        // built only from data that has already arrived.
        if (state.sunRoofFetchSuccess) {
            Column(
                verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
            ) {
                val list = NotificationDataCenter.sunRoofUnreadResponse
                // A selectUid that matches no entry, including the empty default, falls back to
                // firstIndex, so the caller's scroll position still picks the first page.
                val index =
                    list.indexOfFirst { it -> it.item.user.userId == selectUid }
                        .takeIf { it != -1 } ?: firstIndex
                // Remembered without keys, so later changes to selectUid or firstIndex do not move
                // the selection after the first composition.
                val selectedIndex = remember { mutableIntStateOf(index) }
                val coroutineScope = rememberCoroutineScope()
                val listState =
                    rememberLazyListState(
                        initialFirstVisibleItemIndex = firstIndex, initialFirstVisibleItemScrollOffset = firstIndexOffset
                    )
                val state = rememberSunRoofState(100.dp.toPx(), coroutineScope, listState)
                // The page count is read from the data center on each query rather than from list,
                // so the pager follows the current size of the response.
                val pagerState = rememberPagerState(initialPage = selectedIndex.intValue) {
                    NotificationDataCenter.sunRoofUnreadResponse.size
                }
                SunRoofWidget(
                    Modifier, selectedIndex.intValue, listState, NotificationDataCenter.sunRoofUnreadResponse, false, state
                ) { it ->
                    coroutineScope.launch {
                        listState.animateScrollToItem(it)
                    }
                    coroutineScope.launch {
                        pagerState.animateScrollToPage(it)
                    }
                    // The selection is set before the pager settles, so when settledPage reaches
                    // this index the effect below sees no change and does not mark the user read a
                    // second time.
                    selectedIndex.intValue = it
                    val user = NotificationDataCenter.getSunRoofByIndex(selectedIndex.intValue).item.user
                    // An empty user id is not sent as a mark-read event.
                    if (user.userId.isNotEmpty()) {
                        model.take(CommunityEvents.SunRoofEvent.MarkReadFollow(user.userId))
                    }
                }
                // Keep the selected avatar and the avatar list in step with the swiped page
                LaunchedEffect(pagerState.settledPage) {
                    val page = pagerState.settledPage
                    // Only a page reached by swiping differs from the selection here; taps have
                    // already updated it.
                    if (page != selectedIndex.intValue) {
                        selectedIndex.intValue = page
                        listState.animateScrollToItem(page)
                        val userId = NotificationDataCenter.getSunRoofByIndex(page).item.user.userId
                        if (userId.isNotEmpty()) {
                            model.take(CommunityEvents.SunRoofEvent.MarkReadFollow(userId))
                        }
                    }
                }
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    verticalAlignment = Alignment.Top
                ) {
                    val user = NotificationDataCenter.getSunRoofByIndex(it).item.user
                    val pullToRefreshState = rememberPullToRefreshState()
                    // Pulling down on a page closes the screen through onBack instead of
                    // reloading, and no refresh indicator is ever shown as active.
                    val pullToRefresh = Modifier.kimiPullToRefresh(
                        false, pullToRefreshState, threshold = 48.dp, onRefresh = remember(onBack) { { onBack() } }
                    )
                    Column(modifier = pullToRefresh) {
                        // The damped pull fraction is capped at 1, so the spacer grows to at most
                        // 96.dp; a damped fraction of 0.5 gives 48.dp.
                        val fraction = applyDamping(pullToRefreshState.distanceFraction)
                        val fix = fraction.coerceAtMost(1f)
                        Spacer(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(Color.Transparent)
                                .height(96.dp * fix)
                        )
                        SunRoofSubTabScreen(navController, user.userId)
                    }
                }
            }
        } else {
            KimiSkeleton()
        }
    }
}
