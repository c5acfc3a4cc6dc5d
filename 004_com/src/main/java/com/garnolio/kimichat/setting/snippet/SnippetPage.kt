/*
 * Hosts the snippet screens, which have two entry points that differ only in the enter-from value
 * they pass to one shared internal page. The internal page creates the view model and tells it
 * when the page is shown or removed. It runs a nav host with edit, list and sample destinations
 * that share one SnippetUiState. Every close goes through onClose, and only the list page can pass
 * back a non-null item.
 */
package com.garnolio.kimichat.setting.snippet

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import com.garnolio.kimichat.setting.snippet.model.SnippetTracker
import com.garnolio.kimichat.ui.composableWithAnim
import com.garnolio.kimichat.ui.components.DraggableToClose
import com.garnolio.kimichat.ui.components.rememberDraggableToCloseState

/**
 * 片段列表界面
 */
@Composable
fun ChatSnippetPage(
    visible: Boolean,
    onClose: (SnippetItem?) -> Unit,
) {
    val draggableToCloseState = rememberDraggableToCloseState(visible)
    // Dragging the page away closes it with no selected snippet.
    DraggableToClose(
        state = draggableToCloseState,
        onDismissRequest = { onClose(null) }
    ) {
        SnippetPageInternal(SnippetEnterFrom.TaskBar, onClose)
    }
}

/**
 * 设置界面
 */
@Composable
fun SnippetSettingPage(
    onClose: (SnippetItem?) -> Unit,
) {
    SnippetPageInternal(SnippetEnterFrom.Setting, onClose)
}

@Composable
private fun SnippetPageInternal(
    from: SnippetEnterFrom,
    onClose: (SnippetItem?) -> Unit,
) {
    // The factory runs only when the current owner has no view model yet, so a later change of
    // from does not reach an existing instance.
    val viewModel: SnippetViewModel = viewModel { SnippetViewModel(from) }
    val state = viewModel.collectAndroidModel()
    BackHandler { onClose(null) }
    // Keyed on Unit, so the view model hears true once when this page enters composition and false
    // once when it leaves.
    DisposableEffect(Unit) {
        viewModel.onVisibleChange(true)
        onDispose {
            viewModel.onVisibleChange(false)
        }
    }

    val navController = rememberNavController()
    val snippetManager = remember { SnippetManager.snippetList }
    val snippetUiState = remember { SnippetUiState(viewModel, navController) }

    // Computed only once, so the start page does not change if snippets are added later. For
    // example, with zero items the host opens on the edit page, so that page has no back entry and
    // closing it closes the whole snippet page.
    val startDestination = remember {
        // 没有片段时直接进入编辑页
        if (snippetManager.items.isEmpty()) "snippet_edit_page" else "snippet_list_page"
    }

    KimiPageRoot(
        state = rememberRootUiState(model = state),
        info = PageInfo("SnippetPage"),
        option = rememberTitleUiState(keys = arrayOf(), visible = false)
    ) {
        NavHost(
            navController, startDestination,
            modifier = Modifier.fillMaxSize()
        ) {
            composableWithAnim("snippet_edit_page") {
                DisposableEffect(Unit) {
                    // Runs each time this destination enters composition and reports the id of the
                    // item in the current edit state.
                    SnippetTracker.enterSnippetEdit(viewModel.model.editState.item.id)
                    onDispose {
                    }
                }
                SnippetEditPage(snippetUiState) {
                    if (navController.previousBackStackEntry == null) {
                        // 没有上一页时关闭整个片段界面
                        onClose(null)
                    } else {
                        // 否则返回上一页
                        navController.popBackStack()
                    }
                }
            }
            composableWithAnim("snippet_list_page") {
                DisposableEffect(Unit) {
                    // Runs each time the list destination enters composition and reports the entry
                    // point the view model holds.
                    SnippetTracker.enterSnippetList(viewModel.snippetEnterFrom.value)
                    onDispose {
                    }
                }
                // This is the only destination that forwards a chosen item to the caller.
                SnippetListPage(snippetUiState) { onClose(it) }
            }
            composableWithAnim("snippet_sample_page") {
                SnippetSamplePage(snippetUiState)
            }
        }
    }
}
