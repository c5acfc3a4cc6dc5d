/*
 * Shows a page of sample snippets that the user can pick from. On first composition it sends the
 * load event to the view model, then switches on `vm.model.sampleState` to show a spinner, an
 * error with a retry button, or the loaded list. The list comes from `SnippetManager.sampleList`.
 * Picking an item hands it to the edit state and pops the navigation stack, so the previous screen
 * receives the choice.
 */
package com.garnolio.kimichat.setting.snippet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextButton
import com.garnolio.kimichat.ui.components.LoadingContent
import com.garnolio.kimichat.ui.components.LoadingType
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.example_for_reference
import kimi.shared.generated.resources.retry_once
import kimi.shared.generated.resources.search_load_error
import org.jetbrains.compose.resources.stringResource

@Composable
fun SnippetSamplePage(state: SnippetUiState) {
    val vm = state.viewModel
    // This is the page identity passed to `KimiPageRoot` as `info`.
    val pageInfo = PageInfo("SnippetSample")
    // The samples load when the page opens (the view model skips the request once they are held).
    LaunchedEffect(Unit) { vm.take(SnippetEvents.LoadSample) }
    val title = stringResource(Res.string.example_for_reference)
    val rootUiState = rememberRootUiState(BaseModel())
    val titleUiState = rememberTitleUiState(keys = arrayOf(), title = title) {
        onBackClick = {
            state.navController.safePopBackStack()
        }
    }
    // The background depends on where the snippet page was opened from
    val pageBgColor = if (state.viewModel.snippetEnterFrom == SnippetEnterFrom.Setting) {
        KimiComposeTheme.colors.bgGpPrimary
    } else {
        KimiComposeTheme.colors.bgSecondary
    }

    // `pageBgColor` is applied only as the title bar color; the content column below sets no
    // background of its own.
    KimiPageRoot(
        state = rootUiState,
        info = pageInfo,
        titleBarColor = pageBgColor,
        option = titleUiState,
    ) {
        // Routes the system back gesture to the same stack pop as the title bar back button.
        BackHandler {
            state.navController.safePopBackStack()
        }
        // `clipToBounds` comes first, so nothing drawn by the list spills outside the column's
        // bounds.
        Column(
            modifier = Modifier.clipToBounds().fillMaxSize().padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            when (vm.model.sampleState) {
                SampleState.Loading -> {
                    Loading()
                }
                SampleState.Error -> {
                    // Retry sends the same `LoadSample` event as the initial launch effect, so a
                    // successful reload moves the state to `Success` through the same path.
                    Error(
                        onRetry = {
                            vm.take(SnippetEvents.LoadSample)
                        }
                    )
                }
                SampleState.Success -> {
                    // The list is read from `SnippetManager.sampleList`, not from the view model's
                    // model. Refresh is hidden and `loadMore` does nothing, so this list is never
                    // paged. On click, `loadSample` runs before the pop, so the edit state already
                    // holds the chosen sample when the previous screen returns.
                    SnippetDataList(
                        vm = vm,
                        modifier = Modifier.fillMaxSize(),
                        list = SnippetManager.sampleList,
                        showRefresh = false,
                        previewLine = 5,
                        onItemClick = {
                            vm.model.editState.loadSample(it)
                            state.navController.safePopBackStack()
                        },
                        loadMore = {},
                    ) {}
                }
            }
        }
    }
}

@Composable
private fun Loading() {
    // Places a 24dp circular spinner 60dp below the top, centered horizontally.
    Box(
        modifier = Modifier.fillMaxSize().padding(top = 60.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        LoadingContent(modifier = Modifier.size(24.dp), loadingType = LoadingType.Circle)
    }
}

@Composable
private fun Error(
    onRetry: () -> Unit
) {
    // The two padding calls add up: 144dp plus 16dp puts the message 160dp from the top, with 16dp
    // on each side.
    Column(
        modifier = Modifier.fillMaxSize().padding(top = 144.dp).padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        KimiText(
            text = stringResource(Res.string.search_load_error),
            color = KimiComposeTheme.colors.labelsTertiary,
            style = KimiComposeTheme.typography.uiB2.copy(textAlign = TextAlign.Center),
        )
        // Modifier order matters here. The 24dp top padding sits outside the rounded fill, while
        // the 8dp by 6dp padding sits inside it, giving the button its pill margin.
        KimiTextButton(
            modifier = Modifier.padding(top = 24.dp)
                .background(KimiComposeTheme.colors.fillsF1, RoundedCornerShape(10.dp))
                .padding(horizontal = 8.dp, vertical = 6.dp),
            text = stringResource(Res.string.retry_once),
            textStyle = KimiComposeTheme.typography.uiB2Emphasized.copy(color = KimiComposeTheme.colors.labelsPrimary),
            onClick = onRetry
        )
    }
}
