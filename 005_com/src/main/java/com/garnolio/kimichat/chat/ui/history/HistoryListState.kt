package com.garnolio.kimichat.chat.ui.history

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.Chat

//纯状态类
@Stable
class HistoryListState(
    val listState: LazyListState,
    val enablePullToRefresh: Boolean,
    val showAvatar: Boolean,
    val showPinTop: Boolean = false,
    val inKimiPlusHistory: Boolean,
    val inChatHistory: Boolean = false,
    val showDate: Boolean = true,
    val showDateHover: Boolean = true,
    val showEditIcon: Boolean = true,
    val showSearchIcon: Boolean = true,
    val showTagHighlight: Boolean = true,
    val canEditTitle: Boolean = false,
    val inEditHistoryMode: Boolean = false,
    val isLoadingMore: Boolean = false,
    val selectToDeleteHistoryItems: List<Chat> = mutableStateListOf(),
    val currentSession: Chat = Chat(),
    val visibleToUser: Boolean = false,
    val itemVerticalPadding: Dp = 12.dp,
    // A load-more row closes the list (search results); footerLoading shows its spinner.
    val hasLoadMoreFooter: Boolean = false,
    val footerLoading: Boolean = false,
    // Empty space kept below the last row.
    val bottomSpace: Dp = 0.dp,
)
