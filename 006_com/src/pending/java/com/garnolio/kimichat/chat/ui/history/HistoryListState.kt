package com.garnolio.kimichat.chat.ui.history

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.HistoryChat

/**
 * HistoryList组件的状态容器
 */
@Stable
class HistoryListState(
    val listState : LazyListState,
    val enablePullToRefresh: Boolean,
    val showAvatar: Boolean,
    val inKimiPlusHistory: Boolean,
    // 正在聊天历史中
    val inChatHistory: Boolean = false,
    // 内容是否需要包含时间信息
    val showDate: Boolean = true,
    val showDateHover: Boolean = true,
    // 聊天记录编辑功能是否开启
    val showEditIcon: Boolean = true,    // 聊天记录侧边的编辑按钮
    val showSearchIcon: Boolean =  true, // 聊天记录侧边的搜索按钮
    val showTagHighlight: Boolean = true,  // 是否高亮显示
    val canEditTitle: Boolean = false,
    val inEditHistoryMode: MutableState<Boolean> = mutableStateOf(false),
    // 是否正在加载更多数据
    val isLoadingMore: MutableState<Boolean> = mutableStateOf(false),
    val selectToDeleteHistoryItems: MutableList<HistoryChat.Item> = mutableStateListOf(),
    val currentSession : MutableState<ChatSession?> = mutableStateOf(ChatSession()),
    // 是否对用户可见
    val visibleToUser: MutableState<Boolean> = mutableStateOf(false)
)
