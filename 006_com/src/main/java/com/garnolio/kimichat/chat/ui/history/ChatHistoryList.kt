package com.garnolio.kimichat.chat.ui.history

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.Chat

/**
 * Builds the history list state. The list scroll state is remembered; the rest is rebuilt from the
 * arguments, so the flags follow the caller's state on every recomposition.
 */
@Composable
fun rememberHistoryListState(
    listState: LazyListState = rememberLazyListState(),
    enablePullToRefresh: Boolean = false,
    showAvatar: Boolean = true,
    showPinTop: Boolean = false,
    inKimiPlusHistory: Boolean = false,
    inChatHistory: Boolean = false,
    showDate: Boolean = true,
    showDateHover: Boolean = true,
    showEditIcon: Boolean = true,
    showSearchIcon: Boolean = true,
    showTagHighlight: Boolean = true,
    canEditTitle: Boolean = false,
    inEditHistoryMode: Boolean = false,
    isLoadingMore: Boolean = false,
    selectToDeleteHistoryItems: List<Chat> = remember { mutableStateListOf() },
    currentSession: Chat = Chat(),
    visibleToUser: Boolean = false,
    itemVerticalPadding: Dp = 12.dp,
): HistoryListState = HistoryListState(
    listState = listState,
    enablePullToRefresh = enablePullToRefresh,
    showAvatar = showAvatar,
    showPinTop = showPinTop,
    inKimiPlusHistory = inKimiPlusHistory,
    inChatHistory = inChatHistory,
    showDate = showDate,
    showDateHover = showDateHover,
    showEditIcon = showEditIcon,
    showSearchIcon = showSearchIcon,
    showTagHighlight = showTagHighlight,
    canEditTitle = canEditTitle,
    inEditHistoryMode = inEditHistoryMode,
    isLoadingMore = isLoadingMore,
    selectToDeleteHistoryItems = selectToDeleteHistoryItems,
    currentSession = currentSession,
    visibleToUser = visibleToUser,
    itemVerticalPadding = itemVerticalPadding,
)
