/*
 * Shows the chat search results as one of three states: an error message with a retry button, a
 * no-results message, or a paged list of matching chats. ChatSearchResult picks the state from the
 * page state's error flag and the model's chats. It passes the list branch to the shared history
 * list, with load-more, exposure and click callbacks going to the caller, the view model and the
 * tracker.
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimichat.chat.search.ChatSearchModel
import com.garnolio.kimichat.chat.search.ChatSearchPageState
import com.garnolio.kimichat.chat.search.ChatSearchViewModel
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.ui.history.ChatHistoryList
import com.garnolio.kimichat.chat.ui.history.rememberHistoryListState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.KimiTextButton
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.no_search_result
import kimi.shared.generated.resources.retry_once
import kimi.shared.generated.resources.search_load_error
import org.jetbrains.compose.resources.stringResource

/**
 * Lays every branch out in a full-size column centred horizontally, so both messages sit centred
 * near the top.
 */
@Composable
fun ChatSearchResult(
    viewModel: ChatSearchViewModel,
    model: ChatSearchModel,
    pageState: ChatSearchPageState.SearchResult,
    onLoadMore: () -> Unit,
    onRetry: () -> Unit,
    onPreviewAttachment: (Chat, File, List<File>, String) -> Unit,
    onHistoryItemClick: (Chat) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The error check runs first. With error true and ten chats already loaded, the error view
        // replaces the list; the empty message shows only when error is false and the chat list is
        // empty.
        if (pageState.error) {
            ChatSearchResultError(onRetry)
        } else if (model.historyItems.chats.isEmpty()) {
            ChatSearchResultEmpty()
        } else {
            // Adapts the list's (index, chat) callbacks. Shown items go to the view model with
            // their index; a click passes only the chat to the caller and keeps the index for
            // tracking.
            ChatSearchResultList(
                model, onLoadMore, onPreviewAttachment = onPreviewAttachment, onHistoryItemShow = { index, item ->
                    viewModel.onHistoryItemShow(index, item)
                }, onHistoryItemClick = { index, item ->
                    onHistoryItemClick(item)
                    // Report the clicked result position for search analytics
                    ChatTracker.searchClick(index, item)
                })
        }
    }
}

@Composable
private fun ChatSearchResultError(onRetry: () -> Unit) {
    KimiText(
        text = stringResource(Res.string.search_load_error),
        modifier = Modifier.padding(top = 96.dp),
        style = KimiComposeTheme.typography.uiT2,
        color = KimiComposeTheme.colors.labelsTertiary,
        textAlign = TextAlign.Center
    )
    // The clip and background share one 8dp rounded shape, and the padding comes after them, so
    // the filled area extends around the label.
    KimiTextButton(
        Modifier.padding(top = 16.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(KimiComposeTheme.colors.fillsF1, RoundedCornerShape(8.dp))
            .padding(horizontal = 18.dp, vertical = 6.dp),
        stringResource(Res.string.retry_once),
        KimiComposeTheme.typography.uiB2Emphasized.copy(color = KimiComposeTheme.colors.labelsPrimary),
        onRetry
    )
}

@Composable
private fun ChatSearchResultEmpty() {
    // Uses the same top padding, style and colour as the error text, so either message appears in
    // the same place.
    KimiText(
        text = stringResource(Res.string.no_search_result),
        modifier = Modifier.padding(top = 96.dp),
        style = KimiComposeTheme.typography.uiT2,
        color = KimiComposeTheme.colors.labelsTertiary,
        textAlign = TextAlign.Center
    )
}

/**
 * Declared on ColumnScope, so it can only be called inside the result column.
 */
@Composable
private fun ColumnScope.ChatSearchResultList(
    model: ChatSearchModel,
    onLoadMore: () -> Unit,
    onPreviewAttachment: (Chat, File, List<File>, String) -> Unit,
    onHistoryItemShow: (Int, Chat) -> Unit,
    onHistoryItemClick: (Int, Chat) -> Unit,
) {
    // The load-more footer is always present, and its loading state follows model.isLoadingMore
    // when this composes; the list ends with 16dp of bottom space.
    val state =
        rememberHistoryListState(hasLoadMoreFooter = true, footerLoading = model.isLoadingMore.value, bottomSpace = 16.dp)
    // Passes empty missed-chat and previous-message inputs, since search supplies only the matched
    // chats, and turns on trackItemExpose alongside the onHistoryItemShow callback.
    ChatHistoryList(
        state = state,
        chats = model.historyItems.chats,
        missedChats = emptyList(),
        prevMessageIdMap = emptyMap(),
        onLoadMoreHistory = onLoadMore,
        onHistoryItemShow = onHistoryItemShow,
        onHistoryItemClick = onHistoryItemClick,
        onPreviewAttachment = onPreviewAttachment,
        trackItemExpose = true,
    )
}
