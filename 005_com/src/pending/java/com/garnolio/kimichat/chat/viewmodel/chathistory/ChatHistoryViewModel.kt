/*
 * Keeps the chat history list and the Kimi Plus list in step with the server, a local cache and
 * the login state. handleEvents routes UI events to load-more, pull-to-refresh and Kimi Plus
 * actions, while screen or drawer visibility triggers refreshData. Every history fetch goes
 * through onEventRefreshChatHistory, whose success or failure lands in updateChatHistory, where
 * pages are merged into model.historyItems and the loading-more flag is cleared. On logout the
 * registered callback wipes the screen state through clearAll.
 */
package com.garnolio.kimichat.chat.viewmodel.chathistory

import androidx.annotation.MainThread
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.abconfig.KimiABVariable
import com.garnolio.kimichat.api.ChatApiService
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.database.ChatCacheManager
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.account.runOnLogout
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.showNetErrorToast
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class ChatHistoryViewModel(
    val model: ChatModel,
) : BaseViewModel<ChatModel>() {

    init {
        // Registered once at construction and tied to viewModelScope, so the history is cleared on
        // logout only while this ViewModel is alive.
        runOnLogout(viewModelScope, true) {
            Log.e("ChatHistoryViewModel", "登出，清除 Chat History 数据")
            clearAll()
        }
    }

    @Composable
    override fun handleEvents(flow: Flow<Event>): ChatModel {
        // Keyed on Unit, collection starts once when handleEvents enters composition and stops
        // when it leaves. Events outside the four handled types are ignored.
        LaunchedEffect(Unit) {
            flow.collect { event ->
                if (event is ChatEvents.LoadMoreChatHistory) {
                    onLoadMoreChatHistory()
                } else if (event is ChatEvents.PullRefreshHistory) {
                    // Offset 0 makes updateChatHistory replace the list. The event's callback gets
                    // true on success and false on failure or on a guest-mode skip.
                    onEventRefreshChatHistory(offset = 0) {
                        event.resultBlock(it)
                    }
                } else if (event is ChatEvents.DeleteKimiPlus) {
                    deleteKimiPlus(event.kimiPlus)
                } else if (event is ChatEvents.RefreshKimiPlusList) {
                    refreshKimiPlusList(false, event.finishBlock)
                }
            }
        }
        return model
    }

    private fun refreshData() {
        // When the list is empty, cached history is shown first, then the first page of 50 is
        // fetched without an error toast.
        if (model.historyItems.isEmpty()) {
            loadChatHistoryCache()
            onEventRefreshChatHistory(silent = true)
        } else {
            // Reloads everything already paged in with one call. For example, 120 loaded items
            // give a request for offset 0 and size 170, which replaces the list.
            onEventRefreshChatHistory(offset = 0, size = model.historyItems.size + 50, silent = true)
        }
        refreshKimiPlusList(true)
    }

    fun onVisibleChange(visible: Boolean) {
        if (visible) refreshData()
    }

    fun onDrawerVisibleChange(visible: Boolean) {
        if (visible) refreshData()
    }

    private fun onLoadMoreChatHistory() {
        onEventRefreshChatHistory(isLoadMore = true)
    }

    private fun loadChatHistoryCache() {
        if (!AccountManager.isLogin()) {
            return
        }
        ChatCacheManager.loadHistoryChatCache { chat ->
            if (chat.items.isNotEmpty()) {
                // Cache is applied only while the list is still empty, so a server page that
                // arrived first is not overwritten.
                if (model.historyItems.isEmpty()) {
                    updateChatHistory(chat, 0, false)
                }
            }
        }
    }

    /**
     * The default offset is the current item count, so with 50 items a load-more requests offset
     * 50 and size 50.
     */
    fun onEventRefreshChatHistory(
        offset: Int = model.historyItems.size,
        size: Int = 50,
        isLoadMore: Boolean = false,
        silent: Boolean = false,
        resultBlock: ((Boolean) -> Unit) = {},
    ) {
        val isGuestModeUI = KimiABConfigs.guestModeGroup.value == KimiABVariable.GuestModeGroup.Group.V0.value
        // In guest-mode group V0, logged-out users get no request.
        if (isGuestModeUI && !AccountManager.isLogin()) {
            resultBlock(false)
            return
        }

        Log.e(
            "onEventRefreshChatHistory",
            "offset: $offset, size: $size, isLoadMore: $isLoadMore, silence: $silent"
        )
        if (isLoadMore) {
            // Set before the request. updateChatHistory clears it immediately on failure, or 500
            // ms after a successful page.
            model.isHistoryChatLoadingMore.value = true
        }

        ChatApiService.getChatList(viewModelScope, HistoryChat.Req(offset, size), {
            updateChatHistory(it.data, offset, isLoadMore)

            resultBlock(true)
        }, {
            Log.e("getChatList", "onFailure: $it")
            // A null chat only resets the loading flag and leaves the list untouched.
            updateChatHistory(null, offset, isLoadMore)

            if (!silent) {
                showNetErrorToast()
            }

            resultBlock(false)
        })
    }

    @MainThread
    private suspend fun updateChatHistory(chat: HistoryChat?, offset: Int, isLoadMore: Boolean = false) {
        if (chat == null) {
            if (isLoadMore) {
                model.isHistoryChatLoadingMore.value = false
            }
            return
        }

        // 第一页数据替换现有列表并写入缓存
        if (offset == 0) {
            if (model.historyItems.isNotEmpty()) {
                model.historyItems.clear()
            }
            ChatCacheManager.updateHistoryChatCache(chat)
        }

        // Later pages are appended, and the groups are rebuilt from the whole list.
        model.historyItems.addAll(chat.items)
        model.updateHistoryItemGroup()

        // Runs on kimiScope, not viewModelScope, so the loading indicator stays up for 500 ms
        // after the items appear.
        kimiScope.launch {
            delay(500)
            if (isLoadMore) {
                model.isHistoryChatLoadingMore.value = false
            }
        }
    }

    fun clearAll() {
        model.clearHistoryScreen()
    }

    private fun deleteKimiPlus(kimiPlus: KimiPlusInfo) {
        KimiPlusDataCenter.removeKimiPlus(kimiPlus)
    }

    private fun refreshKimiPlusList(forceRefresh: Boolean, finishBlock: () -> Unit = {}) {
        // finishBlock is passed through to the data center's completion callback.
        KimiPlusDataCenter.getKimiPlusList(forceRefresh) {
            finishBlock()
        }
    }
}
