package com.garnolio.kimichat.chat.ui

import androidx.lifecycle.SavedStateHandle
import com.garnolio.kimichat.chat.viewmodel.ChatEvents

/**
 * 处理从 ppt_create 页面返回传递过来的对话列表刷新事件
 *
 * @param savedStateHandle 用于获取导航参数的句柄
 * @param chatUiState 提供 viewModel 操作对话列表
 */
suspend fun observeNavResult(
    savedStateHandle: SavedStateHandle?,
    chatUiState: ChatUiState
) {
    // Collects until the calling coroutine is cancelled; with a null handle nothing is observed
    // and it returns at once.
    savedStateHandle?.getStateFlow<Boolean>("ppt_create", false)
        ?.collect { needUpdate ->
            if (needUpdate) {
                // Only a true value triggers a non-preload refresh (with loading shown); removing the key afterwards
                // keeps the same result from refiring.
                chatUiState.viewModel.take(ChatEvents.RefreshChatSession(showLoading = true))
                // 取出信息后，移除避免下次进入还使用这个返回值
                savedStateHandle.remove<Boolean>("ppt_create")
            }
        }
}
