package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import androidx.navigation.NavHostController
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.ScreenDisposableEffect
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.search.CommunitySearchViewModel
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.community.track.StainWrapper
import com.garnolio.kimichat.ui.safeClearFocus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
internal fun SearchResultPage(
    navController: NavHostController,
    model: CommunityViewModel,
    searchViewModel: CommunitySearchViewModel,
    state: KimiMutableState<TextFieldValue>,
    pagerState: PagerState,
    page: Int,
) {
    // Screen events are only tracked for the page currently shown in the pager.
    if (page == pagerState.currentPage) {
        // Keyed on page, so the same lambda is kept across recompositions of this page. It reads
        // state.value when it runs, so the search text tracked is the one at resume time.
        val onResume: () -> Unit = remember(page) {
            {
                CommunityTracker.searchResultPageView(
                    state.value.text,
                    CommunitySearchViewModel.CommunitySearchModel.tabName(page)
                )
            }
        }
        val onPause: (Long) -> Unit = remember(page) {
            { duration: Long -> CommunitySearchScreenStopTab(state, page, duration) }
        }
        val onDispose: (Long) -> Unit = remember(page) {
            { duration: Long -> CommunitySearchScreenLeaveTab(state, page, duration) }
        }
        ScreenDisposableEffect(
            enter = onResume,
            stop = onPause,
            leave = onDispose,
        )
    }

    // A page number matching none of the three tab types renders no list.
    when (page) {
        CommunitySearchViewModel.CommunitySearchModel.TYPE_TAB_FEED -> {
            SearchFeedList(navController, model, searchViewModel)
        }
        CommunitySearchViewModel.CommunitySearchModel.TYPE_TAB_HASHTAG -> {
            SearchHashTagList(navController, searchViewModel)
        }
        CommunitySearchViewModel.CommunitySearchModel.TYPE_TAB_USER -> {
            SearchUserList(navController, searchViewModel)
        }
    }
}

internal fun onClosePage(
    scope: CoroutineScope,
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    searchTextField: KimiMutableState<TextFieldValue>,
    searchViewModel: CommunitySearchViewModel,
    onCloseSearchPage: () -> Unit,
) {
    // The steps run in a coroutine, so the 200 ms pause does not block the caller.
    scope.launch {
        keyboardController?.hide()
        focusManager.safeClearFocus(true)
        delay(200)
        // The text and results are cleared only after the keyboard is hidden and focus is cleared.
        searchTextField.value = TextFieldValue()
        searchViewModel.clearData(true)
        StainWrapper.pop(true)
        // The close callback runs last, after the search state has been reset.
        onCloseSearchPage()
    }
}
