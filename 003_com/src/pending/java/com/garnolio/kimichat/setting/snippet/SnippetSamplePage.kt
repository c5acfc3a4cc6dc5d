/*
 * Shows a screen of sample snippets the user can pick from, switching between a spinner, an error
 * message with retry, and the loaded list according to the model's sampleState. SnippetSamplePage
 * takes its view model and navigation controller from the given SnippetUiState. Picking a sample
 * loads it into the edit state and pops back to the previous screen. Retry sends the LoadSample
 * event to the view model. The private Loading and Error composables only lay out their content,
 * and Error hands the button click back to the caller.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.KimiTitleOption
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KdcTextStyles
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
fun SnippetSamplePage(uiState: SnippetUiState) {
    // apply and run bring the ui state's and the view model's members into scope, so
    // navController, model and viewModel are used below without qualification.
    uiState.apply {
        viewModel.run {
            KimiPageRoot(
                rootUiState = rememberRootUiState(BaseModel()),
                title = rememberTitleUiState(
                    title = stringResource(Res.string.example_for_reference),
                    builder = {
                        setOnBackClick {
                            navController.safePopBackStack()
                        }
                    }
                ),
                background = if (viewModel.snippetEnterFrom == SnippetEnterFrom.Setting) {
                    KimiComposeTheme.colors.bgGpPrimary
                } else {
                    KimiComposeTheme.colors.bgSecondary
                },
                pageInfo = PageInfo("SnippetSample"),
            ) {
                // The system back gesture pops the same way as the title bar's back button, so
                // both exits behave alike.
                BackHandler {
                    navController.safePopBackStack()
                }
                Column(
                    modifier = Modifier
                        .clipToBounds()
                        .fillMaxSize()
                        .padding(horizontal = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Only the sample state picks the body, and the list data itself is not read
                    // from the model.
                    when (model.sampleState) {
                        SampleState.Loading -> {
                            Loading()
                        }

                        SampleState.Error -> {
                            Error {
                                // Retry re-sends LoadSample, the same event name as the initial
                                // load.
                                viewModel.take(SnippetEvents.LoadSample)
                            }
                        }

                        SampleState.Success -> {
                            // The list comes from SnippetManager.sampleList, so it shows whatever
                            // that shared holder contains once the state reaches Success.
                            SnippetDataList(
                                viewModel = viewModel,
                                modifier = Modifier.fillMaxSize(),
                                dataList = SnippetManager.sampleList,
                                false,
                                5,
                                onItemClick = {
                                    model.editState.loadSample(it)
                                    navController.safePopBackStack()
                                },
                                onItemLongClick = {

                                },
                                onTopicClick = {}
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * A 24dp circular indicator, centred horizontally, sits 60dp below the top of the content area.
 */
@Composable
private fun Loading() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 60.dp),
        contentAlignment = Alignment.TopCenter
    ) {
        LoadingContent(
            Modifier.size(24.dp), loadingType = LoadingType.Circle
        )
    }
}

/**
 * Two paddings stack, so the message starts 144 + 16 = 160dp below the top and 16dp in from each
 * side.
 */
@Composable
private fun Error(onRetry: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 144.dp)
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        KimiText(
            text = stringResource(Res.string.search_load_error),
            color = KimiComposeTheme.colors.labelsTertiary,
            style = KimiComposeTheme.typography.uiB2.copy(
                textAlign = TextAlign.Center
            )
        )
        // The 24dp top padding sits outside the background and stays unfilled. The 8dp by 6dp
        // inner padding comes after the background, so the text is inset within the rounded 10dp
        // fill.
        KimiTextButton(
            modifier = Modifier
                .padding(top = 24.dp)
                .background(
                    KimiComposeTheme.colors.fillsF1,
                    shape = RoundedCornerShape(10.dp)
                )
                .padding(horizontal = 8.dp, vertical = 6.dp),
            text = stringResource(Res.string.retry_once),
            style = KdcTextStyles.uiB2Emphasized.copy(color = KimiComposeTheme.colors.labelsPrimary),
            onClick = { onRetry() }
        )
    }
}
