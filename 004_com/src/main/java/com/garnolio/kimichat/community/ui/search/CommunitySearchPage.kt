package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.search.KimiSearchBar
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.ScreenDisposableEffect
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.search.CommunitySearchPageState
import com.garnolio.kimichat.community.search.CommunitySearchViewModel
import com.garnolio.kimichat.community.search.CommunitySearchViewModel.CommunitySearchEvent
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.community_search_hint
import org.jetbrains.compose.resources.stringResource
import org.jetbrains.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun CommunitySearchPage(
    controller: NavHostController,
    model: CommunityViewModel
) {
    val communityModel = model.collectAndroidModel()
    // The search screen stays composed only while showSearch is true.
    if (communityModel.showSearch) {
        // Keyed on communityModel so the lambda clears showSearch on the current model instance.
        val closeHandle = remember(communityModel) {
            {

                communityModel.showSearch = false

            }
        }
        CommunitySearchScreen(controller, model, closeHandle)
    }
}

@Composable
fun CommunitySearchScreen(
    controller: NavHostController,
    model: CommunityViewModel,
    onCloseSearchPage: () -> Unit,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val scope = rememberCoroutineScope()
    val manager = LocalFocusManager.current
    val searchViewModel: CommunitySearchViewModel = viewModel {
        CommunitySearchScreenCreate(this)
    }
    val searchModel = searchViewModel.model
    // Keeps one function reference per view model so child screens receive a stable onEvent.
    val onEvent = remember(searchViewModel) {
        searchViewModel::take
    }
    // Seeded only on first composition from the view model's stored input. Later changes to
    // searchInput do not reseed this state.
    val inputState = remember {
        KimiMutableState(TextFieldValue(searchModel.searchInput.value))
    }
    // Start of this search session; cleared when the screen leaves composition.
    val sessionState = remember { KimiMutableState(currentTimeMillis()) }
    DisposableEffect(Unit) {
        CommunitySearchScreenDispose(sessionState, searchViewModel)
    }
    ScreenDisposableEffect(
        enter = remember {
            {
                Log.e("CommunitySearchScreen") { "enter" }
                CommunityTracker.searchInputPageView()
            }
        },
        stop = remember { { stay: Long -> CommunitySearchScreenStop(stay) } },
        leave = remember { { stay: Long -> CommunitySearchScreenLeave(stay) } },
    )

    // Hides the keyboard, drops focus, resets the search and closes the page. System back and the
    // search bar's close button both take this path.
    val closePage = remember(scope, keyboardController, manager, searchViewModel, onCloseSearchPage) {
        {
            onClosePage(scope, keyboardController, manager, inputState, searchViewModel, onCloseSearchPage)
        }
    }
    BackHandler(onBack = closePage)

    Column(
        Modifier
            .fillMaxSize()
            .background(KimiComposeTheme.colors.bgPrimary)
            .displayCutoutPadding()
            .systemBarsPadding()
            // Takes taps on empty areas so they do not reach the feed below this overlay.
            .CommunitySearchScreenNoRippleClickable()
    ) {
        KimiSearchBar(
            searchTextField = inputState,
            searchHint = stringResource(Res.string.community_search_hint),
            hasFocus = remember(searchViewModel) {
                { focused: Boolean -> CommunitySearchScreenFocus(searchViewModel, focused) }
            },
            onCloseSearchPage = closePage,
            onTextInput = remember(onEvent) {
                { value: TextFieldValue -> CommunitySearchScreenInput(inputState, onEvent, value) }
            },
            onSearch = remember(onEvent) { { onEvent(CommunitySearchEvent.Search()) } },
        )

        // Takes all the height left under the search bar. Tapping anywhere in it hides the soft
        // keyboard and clears focus.
        Column(
            Modifier
                .fillMaxWidth()
                .weight(1f)
                .pointerInput(Unit) {
                    detectTapGestures {
                        keyboardController?.hide()
                        manager.clearFocus()
                    }
                }
        ) {
            // SearchHistory shows history, QueryResult shows suggestions, SearchResult shows the
            // paged results and Searching shows the results layout with empty pages.
            when (searchModel.pageStatus.value) {
                CommunitySearchPageState.SearchHistory -> {
                    HistoryContent(searchViewModel, inputState, onEvent, controller)
                }

                is CommunitySearchPageState.QueryResult -> {
                    val suggestItems = searchModel.suggestItems
                    if (suggestItems.isNotEmpty()) {
                        SearchQueryList(queries = suggestItems) { item ->
                            CommunitySearchScreenSuggest(inputState, onEvent, manager, item)
                        }
                    }
                }

                is CommunitySearchPageState.SearchResult -> {
                    SearchResultContent(
                        model = searchViewModel,
                        onPageChanged = { page -> CommunitySearchScreenTab(searchViewModel, page) },
                    ) { pagerState, page ->
                        SearchResultPage(
                            navController = controller,
                            model = model,
                            searchViewModel = searchViewModel,
                            state = inputState,
                            pagerState = pagerState,
                            page = page,
                        )
                    }
                }

                CommunitySearchPageState.Searching -> {
                    SearchResultContent(searchViewModel, onPageChanged = {}) { _, _ -> }
                }
            }
        }
    }
}
