package com.garnolio.kimichat.chat.ui.history

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.HistoryChat

// Builds the history list state once and keeps it across recompositions.
@Composable
fun rememberHistoryListState(
    listState: LazyListState = rememberLazyListState(),
    canLoadMore: Boolean = true,
    canRefresh: Boolean = true,
    isRefreshing: Boolean = false,
    isLoadingMore: Boolean = false,
    showEmptyHint: Boolean = true,
    enableSwipe: Boolean = true,
    enableDelete: Boolean = true,
    enableRename: Boolean = true,
    isEditing: Boolean = false,
    isSearching: Boolean = false,
    isSelectionActive: MutableState<Boolean> = mutableStateOf(false),
    isDeleteDialogShown: MutableState<Boolean> = mutableStateOf(false),
    items: List<HistoryChat.Item> = mutableStateListOf(),
    selectedSession: MutableState<ChatSession> = mutableStateOf(ChatSession()),
    isShareDialogShown: MutableState<Boolean> = mutableStateOf(false)
): HistoryListState = remember {
    // The remember block has no keys, so every argument is read only on the first composition and
    // later changes to them are ignored. Default mutable states and lists are built again on each
    // recomposition, but only the first ones are kept. To change a flag after that, update it
    // through the returned state or the MutableState objects passed in.
    HistoryListState(
        listState,
        canLoadMore,
        canRefresh,
        isRefreshing,
        isLoadingMore,
        showEmptyHint,
        enableSwipe,
        enableDelete,
        enableRename,
        isEditing,
        isSearching,
        isSelectionActive,
        isDeleteDialogShown,
        items,
        selectedSession,
        isShareDialogShown
    )
}
