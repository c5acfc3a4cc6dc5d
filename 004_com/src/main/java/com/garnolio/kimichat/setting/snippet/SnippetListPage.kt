/*
 * Builds the snippet list screen and the card list it renders. SnippetListPage keeps a search text
 * field whose text is sent to the view model through a snapshot flow. It shows search results once
 * a search has succeeded, and SnippetManager's cached list otherwise. Taps, edits and deletes
 * become SnippetEvents or navigation. Add and edit write the target item and mode into
 * model.editState before going to the edit route, so the editor has to read editState when it
 * opens. SnippetDataList lays out the rows lazily, asks for more rows when the last one is visible
 * and total is above the loaded count, and adds pull-to-refresh only when asked.
 */
package com.garnolio.kimichat.setting.snippet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.clearText
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.BackHandler
import com.garnolio.kimichat.base.ui.KimiPageRoot
import com.garnolio.kimichat.base.ui.KimiTitleOption
import com.garnolio.kimichat.base.ui.PageInfo
import com.garnolio.kimichat.base.ui.rememberRootUiState
import com.garnolio.kimichat.base.ui.rememberTitleUiState
import com.garnolio.kimichat.setting.snippet.model.SnippetItem
import com.garnolio.kimichat.setting.snippet.model.SnippetList
import com.garnolio.kimichat.setting.snippet.model.SnippetTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.add
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.setting_personalization_snippet
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

/**
 * Snippet list: a search field over the user's snippets. Tapping a snippet loads its full content
 * and closes the snippet UI with it; each row's menu edits or deletes it. The title bar (with the
 * add button) shows only when the page was opened from Setting.
 */
@Composable
fun SnippetListPage(state: SnippetUiState, onClose: (SnippetItem?) -> Unit) {
    val vm = state.viewModel
    val model = vm.model
    val scope = rememberCoroutineScope()
    // Only the first composition uses model.searchInput as the starting text; later changes to
    // searchInput do not reach the field.
    val searchFieldState = rememberTextFieldState(model.searchInput)
    // Read once per recomposition; it drives the Back handler, the Cancel text and whether
    // pull-to-refresh is offered.
    val searching = model.searchState.showSearchHeader()

    // Every change of the search text goes to the view model while searching.
    LaunchedEffect(searchFieldState) {
        // snapshotFlow emits the current text first and then each change. The check on the search
        // state drops text that arrives before StartSearch has switched the page into search,
        // including that first value.
        snapshotFlow { searchFieldState.text.toString() }.collect { text ->
            if (model.searchState.showSearchHeader()) vm.take(SnippetEvents.SearchInput(text))
        }
    }
    // Shared by Back and the Cancel text, so both empty the remembered field as well as leaving
    // search mode; otherwise the old query would still be in the field next time.
    val cancelSearch = {
        searchFieldState.clearText()
        vm.take(SnippetEvents.CancelSearch)
    }
    // Back leaves the search first; without a search it falls through to the page's own handler.
    BackHandler(searching) { cancelSearch() }

    // The editor gets its item and mode through model.editState, not through route arguments, so
    // both must be set before navigate. Add passes a new empty SnippetItem.
    val openEdit = { item: SnippetItem, type: SnippetEditState.SnippetEditType ->
        model.editState.item = item
        model.editState.type = type
        state.navController.navigate("snippet_edit_page")
    }

    // Resolved during composition, so the title builder below only takes a plain string.
    val addText = stringResource(Res.string.add)
    KimiPageRoot(
        state = rememberRootUiState(model = model),
        info = PageInfo("SnippetList"),
        titleBarColor = if (vm.snippetEnterFrom == SnippetEnterFrom.Setting) {
            KimiComposeTheme.colors.bgGpPrimary
        } else {
            KimiComposeTheme.colors.bgSecondary
        },
        option = rememberTitleUiState(
            keys = arrayOf(),
            title = stringResource(Res.string.setting_personalization_snippet),
            visible = state.showListPageTitle(),
        ) {
            // Leaving through the title bar closes the snippet UI without choosing a snippet.
            onBackClick = { onClose(null) }
            rightStyle = KimiTitleOption.RightStyle.TextButton(
                text = addText,
                onRightClick = { openEdit(SnippetItem(), SnippetEditState.SnippetEditType.Add) },
            )
        },
    ) {
        Column(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                BasicTextField(
                    state = searchFieldState,
                    modifier = Modifier
                        .weight(1f)
                        .background(KimiComposeTheme.colors.fillsF1, RoundedCornerShape(10.dp))
                        .padding(horizontal = 12.dp, vertical = 8.dp)
                        .onFocusChanged { focus ->
                            if (focus.isFocused && !model.searchState.showSearchHeader()) {
                                // onFocusChanged also reports the unfocused state when the field
                                // is first laid out. The isFocused check and the current search
                                // state mean the tracker click and StartSearch happen once each
                                // time search begins, not on every focus event.
                                SnippetTracker.snippetSearchClick()
                                vm.take(SnippetEvents.StartSearch)
                            }
                        },
                    textStyle = KimiComposeTheme.typography.uiB2.copy(color = KimiComposeTheme.colors.labelsPrimary),
                    lineLimits = TextFieldLineLimits.SingleLine,
                    cursorBrush = SolidColor(KimiComposeTheme.colors.colorsKMBlue),
                    decorator = SearchHeaderDecorator(searchFieldState),
                )
                // The Cancel text exists only in search mode and does the same as Back.
                if (searching) {
                    KimiText(
                        text = stringResource(Res.string.cancel),
                        color = KimiComposeTheme.colors.labelsPrimary,
                        style = KimiComposeTheme.typography.uiB2,
                        modifier = Modifier.padding(start = 12.dp).kimiClick { cancelSearch() },
                    )
                }
            }

            // Any search state other than Success keeps showing SnippetManager's full list rather
            // than an empty one.
            val list = when (val search = model.searchState) {
                is SnippetSearchState.Success -> search.result
                else -> SnippetManager.snippetList
            }
            // Pull-to-refresh is offered only outside search, and loadMore does nothing here, so
            // this page pages no further than what SnippetManager has already loaded.
            SnippetDataList(
                vm = vm,
                modifier = Modifier.weight(1f),
                list = list,
                showRefresh = !searching,
                previewLine = 3,
                showMenu = true,
                onItemClick = { item ->
                    scope.launch { loadFullContentAndBack(onClose, state, item) }
                },
                onItemEdit = { item ->
                    SnippetTracker.snippetMenuEditClick(item.id)
                    openEdit(item, SnippetEditState.SnippetEditType.Edit)
                },
                onItemDelete = { item ->
                    SnippetTracker.snippetMenuDeleteClick(item.id)
                    vm.take(SnippetEvents.Delete(item))
                },
                loadMore = {},
            ) {
                // Refresh reloads the shared SnippetManager data, which the page shows when not
                // searching.
                SnippetManager.refreshData()
            }
        }
    }
}

/**
 * The snippet cards of [list], one [SnippetItemContent] per row, each showing at most
 * [previewLine] lines of content. [loadMore] is called when the list is scrolled to its end while
 * [SnippetList.total] says there are more; with [showRefresh] the list can be pulled down to call
 * [onRefresh].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SnippetDataList(
    vm: SnippetViewModel,
    modifier: Modifier = Modifier,
    list: SnippetList,
    showRefresh: Boolean,
    previewLine: Int,
    onItemClick: (SnippetItem) -> Unit,
    loadMore: () -> Unit,
    showMenu: Boolean = false,
    onItemEdit: (SnippetItem) -> Unit = {},
    onItemDelete: (SnippetItem) -> Unit = {},
    onRefresh: () -> Unit,
) {
    // Handed to every row for the suspending work its clicks start.
    val scope = rememberCoroutineScope()
    val snippets = list.items
    val listState = rememberLazyListState()
    // Keyed on snippets, so a new list object builds a new derived state with the new size.
    // Scrolling rereads layoutInfo, but atEnd only changes value when the result flips.
    val atEnd by remember(snippets) {
        derivedStateOf {
            val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            // Example: with 20 snippets and index 19 as the last visible row, 19 >= 19 gives true.
            // An empty list never counts as at the end.
            snippets.isNotEmpty() && last >= snippets.size - 1
        }
    }
    // Runs again when atEnd, the loaded count or total changes. Example: 20 of 45 loaded at the
    // end calls loadMore; once 40 are loaded the size key changes, and if the end is still visible
    // it asks again. At 45 of 45 it stops.
    LaunchedEffect(atEnd, snippets.size, list.total) {
        if (atEnd && snippets.size < list.total) loadMore()
    }
    // Remembered on every value the rows capture, so the row content is rebuilt only when one of
    // them changes.
    val itemContent = remember(snippets, vm, onItemClick, previewLine, showMenu, scope, onItemEdit, onItemDelete) {
        SnippetItemContent(snippets, vm, onItemClick, previewLine, showMenu, scope, onItemEdit, onItemDelete)
    }
    // Content type lookup for LazyColumn slot reuse, rebuilt whenever the snippets list object
    // changes.
    val contentType = remember(snippets) { SnippetDataListContentTypeAt(SnippetDataListNullContentType, snippets) }
    val content: @Composable () -> Unit = {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // itemContent receives the LazyItemScope and the index, and reads the snippet from the
            // list it was built with.
            items(count = snippets.size, contentType = contentType) { index ->
                itemContent(this, index)
            }
        }
    }
    if (showRefresh) {
        // The list has no loading flag of its own: the indicator follows the pull and the refresh
        // itself runs in the background.
        PullToRefreshBox(isRefreshing = false, onRefresh = onRefresh, modifier = modifier) {
            content()
        }
    } else {
        // Without refresh, a plain Box still applies the caller's modifier, such as the weight
        // from SnippetListPage.
        Box(modifier = modifier) { content() }
    }
}
