/*
 * Renders the community search page: a search bar on top and, under it, a body picked from the
 * page status in pageModel. That body shows search history, typing suggestions, paged results or a
 * searching view. User actions go either to onEvent as CommunitySearchEvent values or to helper
 * functions that get the viewModel, the text state and the focus or keyboard handles directly. One
 * text field state is created here and shared by the bar, the history list, suggestion clicks and
 * every result page, so all of them see the same keyword.
 */
package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.navigation.NavHostController
import com.garnolio.kimichat.common.search.KimiSearchBar
import com.garnolio.kimichat.community.search.CommunitySearchPageState
import com.garnolio.kimichat.community.search.CommunitySearchViewModel
import com.garnolio.kimichat.community.search.CommunitySearchViewModel.CommunitySearchEvent
import com.garnolio.kimichat.community.search.CommunitySearchViewModel.CommunitySearchModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.community_search_hint
import org.jetbrains.compose.resources.stringResource

/**
 * pageModel decides which body is drawn, while viewModel.model supplies the last keyword and the
 * suggestion items.
 */
@Composable
fun CommunitySearchScreen(
    viewModel: CommunitySearchViewModel,
    navController: NavHostController,
    pageModel: CommunitySearchModel,
    onEvent: (CommunitySearchEvent) -> Unit,
) {
    // Read from the composition and handed only to each result page.
    val communityViewModel = LocalCommunityViewModel.current
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val scope = rememberCoroutineScope()
    // Seeded from the view model's lastSearchKeyword; this single state object is passed to every
    // child below.
    val state = rememberKimiSearchTextFieldState("", keyword = viewModel.model.lastSearchKeyword)
    val onBack: () -> Unit = { navController.popBackStack() }

    KimiComposeTheme {
        // The background comes before the padding, so it also fills the area under the display
        // cutout and system bars while the content stays clear of them.
        Column(
            Modifier
                .fillMaxSize()
                .background(KimiComposeTheme.colors.bgPrimary)
                .displayCutoutPadding()
                .systemBarsPadding()
                .noRippleClickable()
        ) {
            // Tells the bar whether history is on screen; in QueryResult, SearchResult or
            // Searching it is false.
            val isSearchHistory =
                pageModel.pageStatus.value == CommunitySearchPageState.SearchHistory

            // Each callback is wrapped in remember keyed on what it uses, so the bar keeps the
            // same lambda instances until a key changes; onValueChange and onSearch are keyed only
            // on onEvent.
            KimiSearchBar(
                state = state,
                isSearchHistory = isSearchHistory,
                hint = stringResource(Res.string.community_search_hint),
                onFocusChanged = remember(viewModel) {
                    { focused ->
                        onSearchBarFocusChanged(viewModel, focused)
                    }
                },
                onClosePage = remember(scope, keyboardController, focusManager, viewModel, onBack) {
                    {
                        // closeSearchPage gets the scope, keyboard and focus handles and the
                        // shared state, plus onBack, which pops this destination off the back
                        // stack.
                        closeSearchPage(
                            scope = scope,
                            keyboardController = keyboardController,
                            focusManager = focusManager,
                            state = state,
                            viewModel = viewModel,
                            onClosePage = onBack
                        )
                    }
                },
                onValueChange = remember(onEvent) {
                    { value ->
                        onSearchValueChange(state, onEvent, value)
                    }
                },
                onSearch = remember(onEvent) { { onEvent(CommunitySearchEvent.Search()) } },
            )

            // weight(1f) gives this body all height left under the search bar.
            Column(
                Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .pointerInput(Unit) {
                        // With pointerInput keyed on Unit, this detector is set up once and not
                        // restarted on recomposition; a tap on the body hides the keyboard and
                        // drops focus, for example after typing while suggestions show.
                        detectTapGestures {
                            keyboardController?.hide()
                            focusManager.clearFocus()
                        }
                    }
            ) {
                // QueryResult and SearchResult are matched by type with is, while SearchHistory
                // and Searching are compared as single values; any other status leaves the body
                // empty.
                when (pageModel.pageStatus.value) {
                    CommunitySearchPageState.SearchHistory -> {
                        HistoryContent(viewModel, state, onEvent, navController)
                    }

                    is CommunitySearchPageState.QueryResult -> {
                        val suggestItems = viewModel.model.suggestItems
                        // An empty suggestion list draws nothing, so the body stays blank while
                        // the status is still QueryResult.
                        if (suggestItems.isNotEmpty()) {
                            SearchQueryList(suggestItems = suggestItems, onItemClick = remember(
                                    onEvent,
                                    focusManager
                                ) {
                                    { item ->
                                        onSuggestItemClick(
                                            state = state,
                                            onEvent = onEvent,
                                            focusManager = focusManager,
                                            item = item
                                        )
                                    }
                                })
                        }
                    }

                    is CommunitySearchPageState.SearchResult -> {
                        // Keyed on viewModel so the pager keeps one callback; every page index
                        // change goes to onResultPageChange.
                        val onPageChange = remember(viewModel) {
                            { page: Int ->
                                onResultPageChange(viewModel, page)
                            }
                        }
                        // momentItem builds one SearchResultPage from the pager state and page
                        // index it is given, using the same shared text state.
                        SearchResultContent(
                            viewModel = viewModel,
                            onPageChange = onPageChange,
                            momentItem = { pagerState, page ->
                                SearchResultPage(navController = navController,
                                    communityViewModel = communityViewModel,
                                    viewModel = viewModel,
                                    state = state,
                                    pagerState = pagerState,
                                    page = page)
                            })
                    }

                    CommunitySearchPageState.Searching -> {
                        // Same container as the results, but the item builder draws nothing and
                        // onPageChange is not passed.
                        SearchResultContent(viewModel, momentItem = { _, _ -> })
                    }

                    else -> {}
                }
            }
        }
    }
}
