package com.garnolio.kimichat.community.ui.search

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.ScreenDisposableEffect
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.search.CommunitySearchViewModel
import com.garnolio.kimichat.community.track.CommunityTracker
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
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
        CommunitySearchViewModel()
    }
    val searchModel = searchViewModel.collectAndroidModel()
    // Keeps one function reference per view model so child screens receive a stable onEvent.
    val onEvent = remember(searchViewModel) {
        searchViewModel::take
    }
    // Seeded only on first composition from the view model's stored input. Later changes to
    // searchInput do not reseed this state.
    val inputState = remember {
        KimiMutableState<TextFieldValue>(
            TextFieldValue(
                searchModel.searchInput.value
            )
        )
    }

    // Runs once when the screen enters composition, because the key is Unit. If the restored input
    // carries any string annotations, the view model is asked to reload the input source.
    DisposableEffect(key1 = Unit, effect = remember(searchViewModel) {
        {
            val photo = inputState.value.annotatedString.getStringAnnotations(
                start = 0,
                end = inputState.value.text.length
            )
            if (photo.isNotEmpty()) {
                searchViewModel.take(CommunitySearchViewModel.CommunitySearchAction.LoadInputSource())
            }
            onDispose { }
        }
    })
    ScreenDisposableEffect(
        onActive = remember {
            {
                Log.e("CommunitySearchScreen") { "enter" }
                CommunityTracker.searchInputPageView()
            }
        },
        onFirstAction = remember {
            { stay ->
            }
        },
        onSecondAction = remember {
            { stay ->

            }
        }
    )

    // Hides the keyboard, drops focus, resets the search and closes the page
    fun onClosePage() {
        searchViewModel.take(CommunitySearchViewModel.CommunitySearchAction.BackHandle())
        manager.clearFocus()
        keyboardController?.hide()
        // After a 100 ms delay, moves the caret to the end of the current text. This runs after
        // the focus clear and keyboard hide have been issued.
        scope.launch {
            delay(100)
            inputState.value = inputState.value.copy(
                selection = TextRange(inputState.value.text.length)
            )
        }
        onCloseSearchPage()
    }

    // System back goes through onClosePage, so it also sends BackHandle. The home screen's onBack
    // only clears focus and closes.
    BackHandler(onBack = remember(scope, keyboardController, manager, searchViewModel, onCloseSearchPage) {
        {
            onClosePage()
        }
    })

    KimiPageRoot(
        state = rememberRootUiState(
            model = searchViewModel.collectAndroidModel()
        ),
        pageInfo = PageInfo("CommunitySearchPage"),
        option = rememberTitleUiState(
            showBack = false
        ),
        content = {
            if (searchModel.searching) {
                CommunitySearchAnsScreen(childViewModel = searchViewModel, onEvent = onEvent)
            } else {
                CommunitySearchHomeScreen(
                    inputState = inputState,
                    onBack = {
                        manager.clearFocus()
                        keyboardController?.hide()
                        onCloseSearchPage()
                    },
                    onEvent = onEvent,
                    {
                        // Focus and keyboard are dropped before the search starts.
                        manager.clearFocus()
                        keyboardController?.hide()
                        searchViewModel.take(CommunitySearchViewModel.CommunitySearchAction.Search(it))
                        scope.launch {
                            delay(100)
                            inputState.value = inputState.value.copy(
                                selection = TextRange(inputState.value.text.length)
                            )
                        }
                    },
                    openResult = {
                        val parse = Result.runCatching { it?.toLong() }
                        if (parse.isSuccess) {
                            CommunityCore.communityApi.showProfileHome(
                                controller,
                                KimiScope.scope,
                                parse.getOrNull()
                            )
                        }
                    },
                    openArchivedChatList = {
                        CommunityCore.communityApi.showArchivedChatList(controller)
                    }
                )
            }
        }
    )
}
