/*
 * Builds the "my" profile tab screen as a Scaffold with a collapsible large top bar over a body of
 * scrollable tabs and a horizontal pager. One scroll behavior is shared by the Scaffold's nested
 * scroll, the top bar and the separator colour, so scrolling the pages drives the bar's collapse.
 * One pager state is shared by the tab row, its indicator, the tab clicks and the pager, keeping
 * selection and page in step both ways. Every user event is only forwarded through the given
 * callbacks; nothing here changes the model.
 */
package com.garnolio.kimichat.community.ui.profile.my

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.garnolio.kimichat.community.profile.my.MyViewModel
import com.garnolio.kimichat.community.ui.common.widget.CardContentState
import com.garnolio.kimichat.community.ui.common.widget.footer.ProfileCardFooterState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiLargeTopAppBar
import com.garnolio.kimichat.ui.components.topbar.KimiTabRowHeight
import com.garnolio.kimichat.ui.components.topbar.KimiTopBarHeight
import kotlinx.coroutines.launch

/**
 * Holds no state of its own apart from remembered UI state (pull-to-refresh, scroll behavior,
 * pager and coroutine scope), so the same model and callbacks always give the same screen layout.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun MyTabContent(
    modifier: Modifier = Modifier,
    navController: NavController,
    model: MyViewModel.MyModel,
    onPageAction: (MyPageAction) -> Unit,
    onPauseClicked: () -> Unit,
    onStartClicked: () -> Unit,
    onDelete: () -> Unit,
    cardState: ProfileCardFooterState,
    cardContentState: CardContentState,
    openGallery: () -> Unit,
    onSubmitText: () -> Unit,
    onEditClick: () -> Unit,
    onShareClick: () -> Unit,
    onNavIconClick: () -> Unit,
    onTextChange: (String) -> Unit,
) {
    // Passed to the top bar together with model.isRefreshing; this function never starts a refresh
    // itself, so refreshing depends on the top bar and the model.
    val pullToRefreshState = rememberPullToRefreshState()
    // With exit-until-collapsed, collapsedFraction runs from 0 when fully expanded to 1 when fully
    // collapsed, and the bar expands again only when the content is scrolled back to its top.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    // The nestedScroll modifier lets scroll events from the pager pages reach scrollBehavior;
    // without it the top bar would never collapse.
    Scaffold(
        modifier = modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            KimiLargeTopAppBar(
                pullToRefreshState,
                model.isRefreshing,
                {
                    // The small card shows only model.userInfo, while the detail view below gets
                    // the whole model.
                    MyInfoSmallCard(model.userInfo)
                },
                {
                    UserProfileMyDetailView(
                        model,
                        openGallery,
                        onSubmitText,
                        onTextChange,
                        onEditClick
                    )
                },
                Modifier,
                {
                    // Only the nav icon callback is handed to the bar content; the other callbacks
                    // go to the detail view and the pages.
                    MyTopAppBarContent(onNavIconClick)
                },
                {},
                KimiTopBarHeight(),
                KimiProfileMaxHeight(),
                scrollBehavior = scrollBehavior
            )
        },
        content = { innerPadding ->
            val userTabList = model.userTabList
            val pagerState = rememberPagerState { userTabList.size }
            val coroutineScope = rememberCoroutineScope()
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // selectedTabIndex reads pagerState.currentPage, so swiping the pager also moves
                // the selected tab and indicator. The top inner padding keeps the row below the
                // top bar, since innerPadding is used nowhere else.
                SecondaryScrollableTabRow(
                    selectedTabIndex = pagerState.currentPage,
                    modifier = Modifier
                        .padding(
                            top = innerPadding.calculateTopPadding(),
                        )
                        .height(KimiTabRowHeight()),
                    containerColor = Color.Transparent,
                    contentColor = KimiComposeTheme.colors.textPrimary,
                    edgePadding = 4.dp,
                    indicator = {
                        TabRowDefaults.SecondaryIndicator(
                            Modifier.tabIndicatorOffset(pagerState.currentPage)
                        )
                    },
                    divider = {},
                    minTabWidth = 10.dp,
                    tabs = {
                        MyUserTab(
                            tabs = userTabList,
                            currentPage = pagerState.currentPage,
                            onTabClick = { index ->
                                coroutineScope.launch {
                                    // animateScrollToPage suspends, so it runs in the
                                    // composition-scoped coroutine scope; clicking index 2
                                    // animates the pager there, and the tab row then follows
                                    // currentPage.
                                    pagerState.animateScrollToPage(index)
                                }
                            }
                        )
                    }
                )
                // Separator under the tabs only shows once the top bar is fully collapsed.
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .background(
                            color = if (scrollBehavior.state.collapsedFraction == 1f) {
                                // Exact equality means any partly collapsed state, such as 0.99,
                                // still takes the else branch.
                                KimiComposeTheme.colors.separatorsS1
                            } else {
                                // An unspecified colour paints nothing, but the spacer keeps its
                                // 0.5 dp height either way, so the pager below never shifts.
                                Color.Unspecified
                            }
                        )
                )
                // weight(1f) gives the pager all the column height left under the tab row and
                // separator; each page gets its index and the shared pagerState.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    verticalAlignment = Alignment.Top
                ) { page ->
                    MyFragment(
                        page,
                        pagerState,
                        onPageAction,
                        model,
                        cardState,
                        navController,
                        cardContentState,
                        onPauseClicked,
                        onStartClicked,
                        onDelete
                    )
                }
            }
        }
    )
}
