/*
 * Renders the body of the chat search page from a search page state and a search model, showing
 * one of three views: an error message with a retry button, a no-result message, or a list of
 * matching history chats. The public composable only picks the branch and wires callbacks, while
 * the private composables draw each branch. The list branch reuses the history list with editing
 * actions turned off and keyword highlighting on. It sends item visibility to the view model, and
 * sends clicks to both the caller and the tracker.
 */
package com.garnolio.kimichat.chat.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.search.ChatSearchModel
import com.garnolio.kimichat.chat.search.ChatSearchPageState
import com.garnolio.kimichat.chat.search.ChatSearchViewModel
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.history.ChatHistoryList
import com.garnolio.kimichat.chat.ui.history.rememberHistoryListState
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextButton
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.no_search_result
import kimi.shared.generated.resources.retry_once
import kimi.shared.generated.resources.search_load_error
import org.jetbrains.compose.resources.stringResource

@Composable
fun ChatSearchResult(
    viewModel: ChatSearchViewModel,
    model: ChatSearchModel,
    result: ChatSearchPageState.SearchResult,
    onLoadMore: () -> Unit,
    onRetry: () -> Unit,
    onDismiss: (() -> Unit)? = {},
    onAttachmentClick: (Attachment, files: List<Attachment>, view: Offset?) -> Unit,
    onItemClick : (item: HistoryChat.Item) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The order of the branches matters. The error flag is checked before the items, so a
        // failed result shows the retry view even when model.historyItems is not empty. The empty
        // message appears only when there is no error and there are zero items.
        when {
            result.error -> ChatSearchResultError(onRetry)
            model.historyItems.isEmpty() -> ChatSearchResultEmpty()
            else -> {
                // Indices from the shared list pass straight through. The caller's click handler
                // gets only the item. ChatTracker.searchClick gets both the index and the item,
                // and it runs after the caller's handler returns.
                ChatSearchResultList(
                    model = model,
                    onLoadMore = onLoadMore,
                    onAttachmentClick = onAttachmentClick,
                    onItemShow = { index, item ->
                        viewModel.onHistoryItemShow(index, item)
                    },
                    onItemClick = { index, item ->
                        onItemClick.invoke(item)
                        //复用了历史消息的组件
                        ChatTracker.searchClick(index,item)
                    },
                )
            }
        }
    }
}

@Composable
private fun ChatSearchResultError(onRetry: () -> Unit) {
    // The 96dp top padding places the message well below the search bar area. Because the parent
    // Column centers horizontally, the text sits in the middle of the page.
    KimiText(
        text = stringResource(Res.string.search_load_error),
        modifier = Modifier.padding(top = 96.dp),
        color = KimiComposeTheme.colors.labelsTertiary,
        textAlign = TextAlign.Center,
        textStyle = KimiComposeTheme.typography.uiT2,
    )
    // The outer 16dp top padding spaces the button from the message. Clip and background come
    // before the inner padding, so the rounded 8dp fill also covers the 6dp by 18dp space around
    // the label.
    KimiTextButton(
        modifier = Modifier
            .padding(top = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(KimiComposeTheme.colors.fillsF1, RoundedCornerShape(8.dp))
            .padding(
                vertical = 6.dp,
                horizontal = 18.dp,
            ),
        text = stringResource(Res.string.retry_once),
        textStyle = KdcTextStyles.uiB2Emphasized.copy(color = KimiComposeTheme.colors.labelsPrimary),
        onClick = onRetry
    )
}

@Composable
private fun ChatSearchResultEmpty() {
    // This uses the same padding, color and text style as the error message, so both states appear
    // in the same place. No retry action is offered here.
    KimiText(
        text = stringResource(Res.string.no_search_result),
        modifier = Modifier.padding(top = 96.dp),
        color = KimiComposeTheme.colors.labelsTertiary,
        textAlign = TextAlign.Center,
        textStyle = KimiComposeTheme.typography.uiT2,
    )
}

/**
 * Declared on ColumnScope, so it can only be called inside a Column, as ChatSearchResult does.
 */
@Composable
private fun ColumnScope.ChatSearchResultList(
    model: ChatSearchModel,
    onLoadMore: () -> Unit,
    onAttachmentClick: (Attachment, files: List<Attachment>, view: Offset?) -> Unit,
    onItemShow: (index: Int, item: HistoryChat.Item) -> Unit,
    onItemClick: (index: Int, item: HistoryChat.Item) -> Unit,
) {
    // Delete, rename, pin and share are all disabled, which leaves search hits read-only. Keyword
    // highlighting is enabled to mark the matched text.
    val listState = rememberHistoryListState(
        enableDeleteItem = false,
        enableRename = false,
        enablePin = false,
        enableShare = false,
        highlightKeyword = true,
        enableLoadMore = model.isLoadingMore.value,
        horizontalPadding = 16.dp,
    )
    // The flat items and their grouping both come from the same model. isSearchResult tells the
    // shared history list that it is showing search hits, not the normal history.
    ChatHistoryList(
        listState = listState,
        historyItems = model.historyItems,
        historyItemsGroup = model.historyItemsGroup,
        onLoadMore = onLoadMore,
        onItemShow = onItemShow,
        onItemClick = onItemClick,
        onAttachmentClick = onAttachmentClick,
        isSearchResult = true,
    )
}
