/*
 * Drives the chat history list for a ChatModel: it loads cached and remote history pages, renames
 * chats, deletes chats in batches through multi-select, pins chats and refreshes the Kimi Plus
 * list. Hooks registered in init refresh the model on login and clear it on logout, and the
 * visibility callbacks run the same refresh. UI events arrive through doHandleEvents and go to
 * private handlers. These handlers call ChatApiService and write the results back into model
 * fields such as historyItems, selectDeleteItems, editHistoryTitleState and
 * isHistoryChatLoadingMore. Paged results from the cache and the chat list API pass through
 * updateChatHistory, which replaces the list when start is 0 and appends to it otherwise.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.annotation.MainThread
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.api.ChatApiService
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.chat.cache.KVCacheManager
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.state.EditHistoryTitleState
import com.garnolio.kimichat.common.showNetErrorToast
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.account.runOnLogin
import com.garnolio.kimichat.common.account.runOnLogout
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.executor.mainScope
import com.garnolio.kimichat.common.log.Log
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.cancel
import kimi.shared.generated.resources.delete
import kimi.shared.generated.resources.delete_chat_tip
import kimi.shared.generated.resources.delete_failed
import kimi.shared.generated.resources.delete_many_chats_tip
import kimi.shared.generated.resources.delete_succeed
import kimi.shared.generated.resources.loading_2
import kimi.shared.generated.resources.modify_failure
import kimi.shared.generated.resources.modify_success
import kimi.shared.generated.resources.pin_to_top_failed
import kimi.shared.generated.resources.replace
import kimi.shared.generated.resources.replace_pinned_chat
import kimi.shared.generated.resources.replace_pinned_chat_desc
import kimi.shared.generated.resources.unpin_from_top_failed
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class HistoryViewModel(val model: ChatModel) : BaseViewModel<ChatModel>() {

    override fun provideModel(): ChatModel = model

    init {
        // On login the history and the Kimi Plus list are refreshed. On logout the history screen
        // state is cleared, so the logged-out account's chats do not stay in the model.
        kimiViewModelScope.runOnLogin(true) {
            refreshData()
        }
        kimiViewModelScope.runOnLogout(true) {
            Log.e(owner = "ChatHistoryViewModel") { "登出，清除 Chat History 数据" }
            clearAll()
        }
    }

    private fun clearAll() {
        model.clearHistoryScreen()
    }

    /**
     * With an empty list, the cached history is shown first and then the first 50 items are
     * fetched. Otherwise everything already loaded is fetched again from 0 in one request plus one
     * more page. For example, 120 loaded items give start 0 and count 170, and start 0 makes
     * updateChatHistory replace the list instead of appending.
     */
    private fun refreshData(){
        if (model.historyItems.isEmpty()) {
            loadChatHistoryCache()
            onEventRefreshChatHistory(silent = true)
        } else {
            onEventRefreshChatHistory(start = 0, count = model.historyItems.size + 50, silent = true)
        }
        refreshKimiPlusList(true)
    }

    fun onVisibleChange(visible: Boolean) {
        if (visible) {
            refreshData()
        }
    }

    fun onDrawerVisibleChange(visible: Boolean) {
        if(visible) {
            refreshData()
        }
    }

    override suspend fun doHandleEvents(event: Event) {
        if (event is ChatEvents.LoadMoreChatHistory) {
            onLoadMoreChatHistory()
        } else if (event is ChatEvents.PullRefreshHistory) {
            // A pull refresh is not silent, so a network failure shows a toast, and the success
            // flag is passed back through the event's resultBlock.
            onEventRefreshChatHistory(start = 0) { event.resultBlock(it) }
        } else if (event is ChatEvents.DeleteKimiPlus) {
            deleteKimiPlus(event.kimiPlus)
        } else if (event is ChatEvents.RefreshKimiPlusList) {
            refreshKimiPlusList(false, event.finishBlock)
        } else if (event is ChatEvents.EditHistoryTitle) {
            onEditHistoryTitleOpt(event.opt)
        } else if (event is ChatEvents.DeleteHistoryChatOpt) {
            deleteHistoryChatOpt(event.deleteOpt)
        } else if (event is ChatEvents.ChangeEditStatus) {
            setEditable(event.enable)
        } else if (event is ChatEvents.TogglePin) {
            togglePin(event.historyItem)
        }
    }

    // 加载更多历史记录
    private fun onLoadMoreChatHistory() {
        onEventRefreshChatHistory(loadMore = true)
    }

    /**
     * The cached page is applied only if it has items and the model is still empty. A cache
     * callback that runs after the network list has arrived therefore does not overwrite it.
     */
    fun loadChatHistoryCache() {
        if (!AccountManager.isLogin()){
            return
        }
        KVCacheManager.loadHistoryChatCache { chat ->
            if (chat.items.isNotEmpty() && model.historyItems.isEmpty()) {
                updateChatHistory(chat, 0)
            }
        }
    }

    /**
     * The default start is the current list size, so a call without arguments asks for the page
     * right after the loaded items, 50 items at a time. The callback receives true only when the
     * request succeeded; every early return and every failure reports false.
     */
    fun onEventRefreshChatHistory(
        start: Int = model.historyItems.size,
        count: Int = 50,
        loadMore: Boolean = false,
        silent: Boolean = false,
        callback : (Boolean) -> Unit = {}
    ) {
        // When guestModeGroup is 0 and the user is logged out, nothing is requested.
        if (KimiABConfigs.guestModeGroup.value == 0 && !AccountManager.isLogin()) {
            callback(false)
            return
        }
        // isHistoryChatLoadingMore lets only one load-more run at a time. A second request made
        // while it is set is rejected at once. updateChatHistory clears the flag later.
        if (loadMore) {
            if (model.isHistoryChatLoadingMore) {
                callback(false)
                return
            }
            model.isHistoryChatLoadingMore = true
        }
        ChatApiService.getChatList(
            viewModelScope = kimiViewModelScope,
            req = HistoryChat.Req(start = start, count = count),
            onSuccess = {
                updateChatHistory(
                    it.data,
                    start = start,
                    isLoadMore = loadMore
                )
                callback(true)
            },
            onFailure = {
                Log.e(owner = "getChatList") { "onFailure: $it" }
                updateChatHistory(null, start = start, isLoadMore = loadMore)
                if (!silent) {
                    showNetErrorToast()
                }
                callback(false)
            }
        )
    }

    private fun refreshKimiPlusList(force: Boolean,finishBlock:()->Unit = {}) {
        KimiPlusDataCenter.getKimiPlusList(force) {
            finishBlock()
        }
    }

    /**
     * Null items means the request failed. start 0 counts as a full refresh: the list is cleared
     * and the KV cache is rewritten with this page. Any other start appends the page to the list.
     */
    @MainThread
    private fun updateChatHistory(
        items: HistoryChat?,
        start: Int,
        isLoadMore: Boolean = false
    ) {
        val isRefreshed = start == 0
        if (items == null) {
            if (isLoadMore) {
                model.isHistoryChatLoadingMore = false
            }
            return
        }
        items.let { historyChat ->
            if (isRefreshed) {
                model.historyItems.clear()
                KVCacheManager.updateHistoryChatCache(historyChat)//同步刷新KV缓存
            }
            model.historyItems.addAll(historyChat.items)
            // The grouped view is rebuilt after every change to historyItems so it matches the
            // flat list.
            model.updateHistoryItemGroup()
            // After a successful load-more, the flag stays set for another 500 ms, so load-more
            // requests in that window return false. Calls that are not load-more never touch the
            // flag.
            mainScope.launch {
                delay(500)
                if (isLoadMore) {
                    model.isHistoryChatLoadingMore = false
                }
            }
        }
    }

    private fun deleteKimiPlus(kimiPlus: KimiPlusInfo) {
        KimiPlusDataCenter.removeKimiPlus(kimiPlus)
    }

    /**
     * StartEdit and a failed submit both put the state into Editing for the item, and Cancel or a
     * successful submit return it to None. While the request is running, the state is Editing with
     * the extra true argument.
     */
    fun onEditHistoryTitleOpt(opt: ChatEvents.EditHistoryTitle.EditTitleOpt) {
        when (opt) {
            is ChatEvents.EditHistoryTitle.SubmitEdit -> {
                kimiViewModelScope.launch {
                    model.editHistoryTitleState = EditHistoryTitleState.Editing(opt.historyItem, true)
                    val resp = ChatApiService.modifyChatTitle(
                        chatId = opt.historyItem.id,
                        newTitle = opt.newTitle,
                    )
                    if (resp.successful) {
                        showToast(getStringResource(Res.string.modify_success))
                        // update one in historyItems
                        model.historyItems.forEach {
                            if (it.id == opt.historyItem.id) {
                                it.name = opt.newTitle
                            }
                        }
                        model.refreshHistoryItems(model.historyItems.toList())
                        model.editHistoryTitleState = EditHistoryTitleState.None 
                        ChatTracker.editChatHistory(
                            chatId = opt.historyItem.id,
                            kimiPlusInfo = KimiPlusDataCenter.getKimiPlusInfo(opt.historyItem.defaultKimiPlusId)
                        )
                    } else {
                        // The server's error message is shown when it is not empty; otherwise the
                        // generic modify_failure text is used.
                        val errorMsg = resp.errorResponse.message.ifEmpty { getStringResource(Res.string.modify_failure) }
                        showToast(errorMsg)
                        model.editHistoryTitleState = EditHistoryTitleState.Editing(opt.historyItem)
                    }
                }
            }

            ChatEvents.EditHistoryTitle.Cancel -> {
                model.editHistoryTitleState = EditHistoryTitleState.None
            }

            is ChatEvents.EditHistoryTitle.StartEdit -> {
                model.editHistoryTitleState = EditHistoryTitleState.Editing(opt.historyItem)
            }
        }
    }

    /**
     * When 50 or more chats are selected, a second confirmation dialog is shown. For example, 50
     * selected needs two confirmations and 49 needs one.
     */
    private val DELETE_MAX_LIMIT = 50

    private fun deleteHistoryChatOpt(
        opt: ChatEvents.DeleteHistoryChatOpt.DeleteOpt,
        onResult: (success: Boolean, msg: String) -> Unit = {_,_ ->}
    ) {
        when (opt) {
            is ChatEvents.DeleteHistoryChatOpt.ToggleDelete -> {
                // Selection is matched by id, not by object equality, so another instance with the
                // same id toggles the same entry.
                if (model.selectDeleteItems.any { it.id == opt.item.id }) {
                    model.selectDeleteItems.removeAll { it.id == opt.item.id }
                } else {
                    model.selectDeleteItems.add(opt.item)
                }
            }
            is ChatEvents.DeleteHistoryChatOpt.ToggleDeleteAll -> {
                // If every given item is already selected, the selection is cleared, which
                // deselects all. Otherwise the selection is replaced by exactly opt.items, and
                // items selected outside that list are dropped. An empty opt.items counts as all
                // selected, so it only clears the selection.
                val selectedAll = opt.items.all { item -> model.selectDeleteItems.any { it.id == item.id } }
                model.selectDeleteItems.clear()
                if (!selectedAll) {
                    model.selectDeleteItems.addAll(opt.items)
                }
            }
            is ChatEvents.DeleteHistoryChatOpt.ConfirmDelete -> {
                // With nothing selected, no dialog is shown.
                if (model.selectDeleteItems.isEmpty()) {
                    return
                }
                val dialogTitle = getStringResource(Res.string.delete_chat_tip, model.selectDeleteItems.size)
                val dialogTitle2 = getStringResource(Res.string.delete_many_chats_tip)
                val dialogLeftText = getStringResource(Res.string.cancel)
                val dialogRightText = getStringResource(Res.string.delete)
                showDialog {
                    title(dialogTitle)
                    leftButtonText(dialogLeftText)
                    rightButtonText(dialogRightText)
                    rightButtonColor(DialogColor.TextError)
                    onDismiss {
                        // Closing the dialog keeps the selection unless the event asks to clear
                        // it.
                        if (opt.clearOnCancel) {
                            model.selectDeleteItems.clear()
                        }
                    }
                    onRightButtonClick {// confirm delete action

                        if (model.selectDeleteItems.size >= DELETE_MAX_LIMIT) {
                            showDialog {
                                title(dialogTitle2)
                                leftButtonText(dialogLeftText)
                                rightButtonText(dialogRightText)
                                rightButtonColor(DialogColor.TextError)
                                onRightButtonClick {
                                    delete(opt, onResult)
                                }
                            }
                        } else {
                            delete(opt, onResult)
                        }

                    }
                }

            }
        }
    }

    /**
     * While the batch delete runs, a loading dialog blocks interaction. Ids are de-duplicated, and
     * the first selected item's defaultKimiPlusId is kept for each id. On success the chats are
     * removed locally, the selection is cleared and the KV cache is rewritten from the remaining
     * items. Listeners are then told through both the OpenSession event and DELETE_CHAT_HISTORIES.
     * On failure the list and the selection are left untouched, and the server message is passed
     * to onResult.
     */
    fun delete(
        opt: ChatEvents.DeleteHistoryChatOpt.ConfirmDelete,
        onResult: (success: Boolean, msg: String) -> Unit
    ) {
        showLoading("", disableInteract = true)
        val chatMsgPairs = model.selectDeleteItems.map {
            Pair(it.id, it.defaultKimiPlusId)
        }
        val uniqueChatMsgPairs = chatMsgPairs.distinctBy{it.first}
        val chatIds = uniqueChatMsgPairs.map { it.first }
        ChatApiService.batchDeleteChat(
            viewModelScope = kimiViewModelScope,
            chatIds = chatIds,
            onSuccess = {
                showToast(getStringResource(Res.string.delete_succeed))
                hideLoading()

                model.historyItems.removeAll { chatIds.contains(it.id) }
                model.updateHistoryItemGroup()
                model.selectDeleteItems.clear()
                KVCacheManager.updateHistoryChatCache(HistoryChat(model.historyItems.toMutableList()))
                KimiEventBusCore.emit(ChatViewModel.chatEventBus, ChatEvents.OpenSession(HistoryChat.Item()))//清空当前打开的session
                mainScope.launch {
                    // Tracking sends one multi-delete event with the count of distinct ids, then
                    // one event per deleted chat.
                    ChatTracker.multiDeleteChatHistory(
                        !opt.fromKimiPlusHistory,
                        chatIds.size
                    )
                    uniqueChatMsgPairs.forEach {
                        ChatTracker.deleteChatHistory(
                            chatId = it.first,
                            kimiPlusInfo = KimiPlusDataCenter.getKimiPlusInfo(it.second),
                            multiDelete = !opt.fromKimiPlusHistory,
                        )
                    }
                }
                onResult(true,"")
                KimiEventBusCore.emit(KimiEventKeys.DELETE_CHAT_HISTORIES, chatIds)
                if (model.historyItems.size < 20) {
                    // When fewer than 20 chats remain, the first page of 50 is fetched again
                    // silently to refill the list. For example, deleting 35 of 50 leaves 15 and
                    // triggers the refetch.
                    onEventRefreshChatHistory(
                        start = 0,
                        count = 50,
                        loadMore = false,
                        silent = true
                    )
                }
            },
            onFailure = {
                hideLoading()
                showToast(getStringResource(Res.string.delete_failed))
                onResult(false,it.message)
            }
        )
    }

    private fun togglePin(historyItem: HistoryChat.Item) {
        // The pin or unpin tracking event fires before the request, whatever its outcome.
        val isPinned = historyItem.isPinnedChat
        if (isPinned) {
            ChatTracker.unPinChat(chatId = historyItem.id)
        } else {
            ChatTracker.pinChat(chatId = historyItem.id)
        }
        val onPin = {
            kimiViewModelScope.launch {
                // The loading dialog appears only if the request takes longer than 500 ms.
                val loadingJob = launch {
                    delay(500)
                    val dialogTitle = getStringResource(Res.string.loading_2)
                    showLoading(dialogTitle, disableInteract = false)
                }
                // The request is limited to 10 seconds. On timeout the result is null, and null is
                // handled like a failed response.
                val response = withTimeoutOrNull(10 * 1000) {
                    if (isPinned) {
                        ChatApiService.unpinChat(historyItem.id)
                    } else {
                        ChatApiService.pinChat(historyItem.id)
                    }
                }
                // For a fast response the delayed job is cancelled before it shows anything.
                // hideLoading still runs in case the dialog was already shown.
                loadingJob.cancel()
                hideLoading()

                if(response?.successful == true){
                    // update one in historyItems，保证只有一个是pinned
                    model.historyItems.forEach {
                        if (it.id != historyItem.id) {
                            it.isPinnedChat = false
                        } else {
                            it.isPinnedChat = !it.isPinnedChat
                        }
                    }
                    model.refreshHistoryItems(model.historyItems.toList())
                    if (!isPinned) {
                        // The list scrolls to the top only when a chat was newly pinned.
                        model.historyScrollToTop = true
                    }
                } else {
                    val errorMsg = getStringResource(
                        if (!isPinned) Res.string.pin_to_top_failed else Res.string.unpin_from_top_failed
                    )
                    showToast(errorMsg)
                }
            }
        }
        // Pinning while another chat is pinned first asks the user to replace it. The show event
        // and the user's choice are tracked, and the request runs only after the user confirms.
        if (!isPinned && model.historyItems.any { it.isPinnedChat }) {
            showDialog {
                title(getStringResource(Res.string.replace_pinned_chat))
                content(getStringResource(Res.string.replace_pinned_chat_desc))
                leftButtonText(getStringResource(Res.string.cancel))
                rightButtonText(getStringResource(Res.string.replace))
                onRightButtonClick {
                    onPin()
                    ChatTracker.replacePinClick(chatId = historyItem.id, true)
                }
                onLeftButtonClick {
                    ChatTracker.replacePinClick(chatId = historyItem.id, false)
                }
            }
            ChatTracker.replacePinShow(chatId = historyItem.id)
            return
        }
        onPin()
    }

    /**
     * Entering or leaving edit mode always clears the current delete selection.
     */
    fun setEditable(enable: Boolean) {
        model.inEditHistoryMode = enable
        model.selectDeleteItems.clear()
    }

}
