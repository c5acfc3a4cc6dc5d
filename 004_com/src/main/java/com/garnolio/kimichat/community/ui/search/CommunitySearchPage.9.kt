package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SecondaryTabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.community.search.CommunitySearchViewModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiFancyAnimatedIndicatorWithModifier
import com.garnolio.kimichat.ui.components.KimiTab
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchResultContent(
    model: CommunitySearchViewModel,
    onPageChanged: (Int) -> Unit,
    pagerContent: @Composable (PagerState, Int) -> Unit,
) {
    val tabTitles = CommunitySearchViewModel.CommunitySearchModel.searchTabList
    // Pages and tabs both come from tabTitles, so tab index i always maps to page i. The pager
    // starts on the tab last stored in the view model.
    val pagerState = rememberPagerState(initialPage = model.model.currentTabIndex.value) { tabTitles.size }
    val scope = rememberCoroutineScope()

    Column {
        // Selection follows the pager's current page, so swiping moves the tab highlight as well
        // as tapping does.
        SecondaryTabRow(
            selectedTabIndex = pagerState.currentPage,
            indicator = {
                KimiFancyAnimatedIndicatorWithModifier(
                    this,
                    pagerState.currentPage,
                    22.dp,
                    pagerState,
                    KimiComposeTheme.colors.labelsPrimary,
                )
            },
        ) {
            // animateScrollToPage suspends, so each click launches in the composition scope;
            // leaving the composition cancels a running scroll.
            tabTitles.forEachIndexed { index, title ->
                KimiTab(
                    modifier = Modifier,
                    selected = pagerState.currentPage == index,
                    selectedContentColor = KimiComposeTheme.colors.labelsPrimary,
                    unselectedContentColor = KimiComposeTheme.colors.labelsTertiary,
                    onClick = {
                        scope.launch { pagerState.animateScrollToPage(index) }
                    },
                    text = {
                        Text(
                            text = title,
                            fontWeight = if (pagerState.currentPage == index) FontWeight.Medium else FontWeight.Normal,
                        )
                    },
                )
            }
        }
        HorizontalPager(state = pagerState) { page ->
            // Report the page once the pager has settled on it
            LaunchedEffect(pagerState.currentPage) {
                // Several pages can be composed at once during a swipe; only the one matching
                // currentPage reports, so each change fires onPageChanged once, including page 0
                // on first show.
                if (pagerState.currentPage == page) {
                    onPageChanged(page)
                }
            }
            pagerContent(pagerState, page)
        }
    }
}
