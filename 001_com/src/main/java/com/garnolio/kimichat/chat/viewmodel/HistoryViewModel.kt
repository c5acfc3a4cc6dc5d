/*
 * Holds the chat history list screen's logic: it shows cached history first, then refreshes it
 * from ChatService on login and whenever the list or drawer becomes visible, and pages further
 * with page tokens. It also edits chat titles, selects and batch-deletes chats behind confirmation
 * dialogs, and pins or unpins a chat. All shared state lives in the ChatModel passed in, mainly
 * historyItemsV2, selectDeleteItems, isHistoryChatLoadingMore and editHistoryTitleState. UI events
 * reach the handlers through registerAllEvents. Each successful list change is also written back
 * to KVCacheManager so the next cold start can show it.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.annotation.MainThread
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.ChatBrief
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.BatchDeleteChatsRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatService
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListChatsRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListChatsResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.PinChatRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.UnpinChatRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.UpdateChatRequest
import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.runOnLogin
import com.garnolio.kimichat.account.runOnLogout
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.chat.cache.KVCacheManager
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.state.EditHistoryTitleState
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.showNetErrorToast
import com.garnolio.kimichat.common.showToast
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
    val chatService = ChatService()
    /**
     * True while the shown list came from KVCacheManager rather than the network;
     * updateChatHistory sets it, and onLoadMoreChatHistory uses it to reload from the start even
     * when there is no page token.
     */
    var historyItemsFromCache = false

    init {
        // On login the history is reloaded (cache first, then a silent network refresh); on logout
        // the history screen state is wiped, so no chats of the previous account remain.
        runOnLogin(kimiViewModelScope, true) {
            refreshData()
        }
        runOnLogout(kimiViewModelScope, true) {
            Log.e("ChatHistoryViewModel") { "登出，清除 Chat History 数据" }
            clearAll()
        }
    }

    override fun provideModel(): ChatModel {
        return model
    }

    /**
     * Maps each ChatEvents type to its handler; pull-to-refresh is the only event that reports a
     * result back, through its resultBlock.
     */
    override fun registerAllEvents() {
        register(ChatEvents.LoadMoreChatHistory::class, {
            onLoadMoreChatHistory()
        })
        // No page token means updateChatHistory treats this as a first page and replaces the list,
        // including the pinned chats, rather than appending.
        register(ChatEvents.PullRefreshHistory::class, { event ->
            val resp = onEventRefreshChatHistory(
                request = ListChatsRequest(pageSize = 50)
            )
            event.resultBlock.invoke(resp)
        })
        register(ChatEvents.EditHistoryTitle::class, { event->
            this.onEditHistoryTitleOpt(event.opt)
        })
        register(ChatEvents.DeleteHistoryChatOpt::class,  { event->
            this.deleteHistoryChatOpt(event.deleteOpt)
        })
        register(ChatEvents.ChangeEditStatus::class, { e->
            setEditable(e.enable)
        })

        register(ChatEvents.TogglePin::class, { event->
            togglePin(event.historyItem)
        })
    }

    /**
     * The cache is only loaded when the list is still empty, so a visible list is never swapped
     * for older cached data; the network refresh runs silently, so a failure shows no toast.
     */
    private suspend fun refreshData() {
        if (model.historyItemsV2.chats.isEmpty())
            loadChatHistoryCache()

        onEventRefreshChatHistory(silent = true)
    }

    /**
     * Only becoming visible triggers a refresh; hiding does nothing.
     */
    suspend fun onVisibleChange(isVisible: Boolean) {
        if (isVisible) {
            refreshData()
        }
    }

    /**
     * Same behaviour as onVisibleChange, for the drawer.
     */
    suspend fun onDrawerVisibleChange(isVisible: Boolean) {
        if (isVisible) {
            refreshData()
        }
    }

    /**
     * Two ways to load more: with a page token, the next page of 50 is appended. With no token but
     * a cached list, the whole list is fetched again from the start, one page larger: for example
     * 30 cached chats give pageSize 80 and an empty token. Because the token is empty,
     * updateChatHistory then resets the list instead of appending duplicates.
     */
    private suspend fun onLoadMoreChatHistory() {
        if (historyItemsFromCache || model.historyItemsV2.nextPageToken.isNotEmpty()) {
            onEventRefreshChatHistory(
                if (model.historyItemsV2.nextPageToken.isNotEmpty()) {
                    ListChatsRequest(
                        pageSize = 50,
                        pageToken = model.historyItemsV2.nextPageToken
                    )
                } else {
                    ListChatsRequest(
                        pageSize = model.historyItemsV2.chats.size + 50,
                        pageToken = ""
                    )
                },
                isLoadingMore = true,
                silent = false
            )
        } else {
            //没有更多了
            model.isHistoryChatLoadingMore = true
            // No more pages: the loading flag is raised for 500 ms and then lowered, without any
            // request.
            mainScope.launch {
                delay(500)
                model.isHistoryChatLoadingMore = false
            }
        }
    }

    /**
     * Does nothing when logged out, and applies the cache only if the model list is still empty.
     */
    suspend fun loadChatHistoryCache() {
        if (!AccountManager.isLogin()) {
            return
        }
        val cache = KVCacheManager.loadHistoryChatCache()
        if (cache.chats.isNotEmpty() && model.historyItemsV2.chatsList.isEmpty()) {
            updateChatHistory(null, cache, fromCache = true)
        }
    }

    /**
     * The default page size is the current count plus 10, but at least 50. For example, 20 loaded
     * chats give 50 and 70 give 80, so a refresh keeps everything already shown. Returns whether
     * the request succeeded; false also when it was skipped.
     */
    suspend fun onEventRefreshChatHistory(
        request: ListChatsRequest = ListChatsRequest(
            pageSize = (model.historyItemsV2.chatsList.size + 10).coerceAtLeast(50)
        ),
        isLoadingMore: Boolean = false,
        silent: Boolean = false
    ): Boolean {
        // With guest-mode group 0, a logged-out user gets no request at all.
        if(KimiABConfigs.getGuestModeGroup().value == 0 && !AccountManager.isLogin()) return false
        if (isLoadingMore) {
            // isHistoryChatLoadingMore guards against overlapping load-more requests; a second
            // call while one is running returns false at once.
            if (model.isHistoryChatLoadingMore) {
                return false
            }
            model.isHistoryChatLoadingMore = true
        }
        val response = chatService.listChats(request)


        if (response.successful) {
            updateChatHistory(request, response.data, isLoadingMore)
        } else {
            Log.e("getChatList") { "onFailure: ${response.errorResponse}" }
            // Passing a null response only lowers the load-more flag; the current list stays as it
            // is.
            updateChatHistory(request, null, isLoadingMore)

            if (!silent) {
                showNetErrorToast()
            }
        }
        return response.successful
    }

    /**
     * Merges a response into the model. A plain refresh, or a load-more that had no page token,
     * first empties the list and stores this response as the new cache; appended pages are not
     * written to the cache here. The new chats are then appended. Pinned chats are replaced only
     * for a first page (no request or an empty token), and nextPageToken always takes the
     * response's value. After a load-more, the flag is lowered 500 ms later.
     */
    @MainThread
    private fun updateChatHistory(request: ListChatsRequest?, response: ListChatsResponse?, isLoadingMore: Boolean = false, fromCache: Boolean = false) {
        if (response != null) {
            historyItemsFromCache = fromCache
            if (!isLoadingMore || (isLoadingMore && model.historyItemsV2.nextPageToken.isEmpty())) {
                model.historyItemsV2 = ListChatsResponse()
                KVCacheManager.updateHistoryChatCache(response)
            }
            val resp = response.newBuilder()
            model.updateHistoryItems {
                chats = (chats.plus(resp.chats)).toMutableList()
                if (request == null || request.pageToken.isEmpty()) {
                    pinnedChats = resp.pinnedChats.toMutableList()
                }
                this.nextPageToken = resp.nextPageToken
            }
            mainScope.launch {
                if (isLoadingMore) {
                    delay(500)
                    model.isHistoryChatLoadingMore = false
                }
            }
        } else {
            if (isLoadingMore) {
                model.isHistoryChatLoadingMore = false
            }
        }
    }

    private fun clearAll() {
        model.clearHistoryScreen()
    }

    /**
     * Drives the title editor: Cancel returns to None, StartEdit opens Editing for the item, and
     * SubmitEdit marks Editing as submitting while the update request runs.
     */
    fun onEditHistoryTitleOpt(opt: ChatEvents.EditHistoryTitle.EditTitleOpt) {
        when (opt) {
            ChatEvents.EditHistoryTitle.Cancel -> {
                model.editHistoryTitleState = EditHistoryTitleState.None
            }

            is ChatEvents.EditHistoryTitle.StartEdit -> {
                model.editHistoryTitleState = EditHistoryTitleState.Editing(
                    historyItem = opt.historyItem
                )
            }
            is ChatEvents.EditHistoryTitle.SubmitEdit -> {
                kimiViewModelScope.launch {
                    model.editHistoryTitleState = EditHistoryTitleState.Editing(
                        historyItem = opt.historyItem,
                        submitting = true
                    )
                    val updateResponse = chatService.updateChat(
                        UpdateChatRequest(ChatBrief(opt.historyItem.id, opt.newTitle))
                    )
                    if (updateResponse.successful) {
                        showToast(getStringResource(Res.string.modify_success))

                        // Renames in place every entry of chats with the edited id; the editor
                        // closes only after this.
                        model.updateHistoryItems {
                            for (chat in this.chats) {
                                if (chat.id == opt.historyItem.id) {
                                    chat.name = opt.newTitle
                                }
                            }
                        }

                        model.editHistoryTitleState = EditHistoryTitleState.None

                        ChatTracker.editChatHistory(
                            opt.historyItem.id,
                            KimiPlusDataCenter.getKimiPlus(opt.historyItem.kimiPlus.id)
                        )
                    } else {
                        // The server's message is preferred; the generic failure text is used only
                        // when it is null or empty. The editor goes back to Editing without
                        // submitting, so the user can try again.
                        val message = updateResponse.errorResponse?.message

                        val msg = if (message.isNullOrEmpty()) {
                            getStringResource(Res.string.modify_failure)
                        } else {
                            message.orEmpty()
                        }
                        showToast(msg)
                        model.editHistoryTitleState = EditHistoryTitleState.Editing(
                            historyItem = opt.historyItem
                        )
                    }
                }
            }
        }
    }

    private fun deleteHistoryChatOpt(opt: ChatEvents.DeleteHistoryChatOpt.DeleteOpt) {
        when (opt) {
            is ChatEvents.DeleteHistoryChatOpt.ConfirmDelete -> {
                // With nothing selected, no dialog is shown.
                if (model.selectDeleteItems.isEmpty()) {
                    return
                }
                val title = getStringResource(Res.string.delete_chat_tip, model.selectDeleteItems.size)
                val tipTitle = getStringResource(Res.string.delete_many_chats_tip)
                val cancelStr = getStringResource(Res.string.cancel)
                val deleteStr = getStringResource(Res.string.delete)
                showDialog {
                    title(title)
                    leftButtonText(cancelStr)
                    rightButtonText(deleteStr)
                    rightButtonColor(DialogColor.TextError)
                    // Dismissing the dialog keeps the selection unless the event asked for it to
                    // be cleared on cancel.
                    onDismiss {
                        if (opt.clearOnCancel) {
                            model.selectDeleteItems.clear()
                        }
                    }
                    onRightButtonClick {
                        // Deleting many chats at once needs a second confirmation
                        if (model.selectDeleteItems.size >= 50) {
                            showDialog {
                                title(tipTitle)
                                leftButtonText(cancelStr)
                                rightButtonText(deleteStr)
                                rightButtonColor(DialogColor.TextError)
                                onRightButtonClick {
                                    kimiViewModelScope.launch {
                                        delete(opt)
                                    }
                                }
                            }
                        } else {
                            kimiViewModelScope.launch {
                                delete(opt)
                            }
                        }
                    }
                }
            }

            is ChatEvents.DeleteHistoryChatOpt.ToggleDelete -> {
                val deleteItem = opt.item
                // Selection is matched by id, not by object, so every entry with that id is
                // removed when toggling off.
                if (model.selectDeleteItems.any { it.id == deleteItem.id }) {
                    model.selectDeleteItems.removeAll { it.id == deleteItem.id }
                } else {
                    model.selectDeleteItems.add(deleteItem)
                }
            }

            is ChatEvents.DeleteHistoryChatOpt.ToggleDeleteAll -> {
                val deleteItems = opt.items

                // If every given item is already selected, the selection ends up empty (deselect
                // all). Otherwise it becomes exactly the given items, and any earlier selection
                // outside them is dropped. An empty items list counts as all selected, so the
                // selection is simply cleared.
                val isAllSelected = deleteItems.all { item ->
                    model.selectDeleteItems.any { it.id == item.id }
                }
                model.selectDeleteItems.clear()
                if (!isAllSelected) {
                    model.selectDeleteItems.addAll(deleteItems)
                }
            }
        }
    }

    /**
     * Deletes the selected chats in one request and returns whether it succeeded. On success it
     * removes them from both chats and pinned chats, clears the selection, and saves the cache. It
     * then opens an empty session, tracks the delete, and announces the deleted ids on the event
     * bus.
     */
    suspend fun delete(confirm: ChatEvents.DeleteHistoryChatOpt.ConfirmDelete): Boolean {
        showLoading("")
        val deleteItemsV2 = model.selectDeleteItems
        // The ids are built into their own list before the selection is cleared, so the steps
        // after the clear still see them; duplicates are removed before the request.
        val ids = deleteItemsV2.map { it.id }.distinct()
        val response = chatService.batchDeleteChats(
            BatchDeleteChatsRequest(ids)
        )
        if (response.successful) {
            showToast(getStringResource(Res.string.delete_succeed))
            hideLoading()
            model.updateHistoryItems {
                chats.removeAll { item -> item.id in ids }
                pinnedChats.removeAll { item -> item.id in ids }
            }
            model.selectDeleteItems.clear()
            KVCacheManager.updateHistoryChatCache(model.historyItemsV2)
            KimiEventBusCore.emit(ChatViewModel.chatEventBus, ChatEvents.OpenSession(Chat()))
            mainScope.launch {
                deleteFollowUp(confirm, ids, deleteItemsV2)
            }
            KimiEventBusCore.emit(KimiEventKeys.DELETE_CHAT_HISTORIES, ids)

            // Keeps the list from running short after a large delete: for example, 25 chats minus
            // 10 deleted leaves 15, which is below 20, so the first 50 are fetched again silently.
            if (model.historyItemsV2.chats.size < 20) {
                onEventRefreshChatHistory(
                    request = ListChatsRequest(pageSize = 50),
                    silent = true
                )
            }
        } else {
            hideLoading()
            showToast(getStringResource(Res.string.delete_failed))
        }
        return response.successful
    }

    /**
     * Tracking that follows a successful batch delete: one event for the whole batch, counted by
     * the distinct ids, then one per deleted chat. deleteItems may already be empty by the time
     * this runs, because it is the selection list that delete() clears.
     */
    private fun deleteFollowUp(
        confirm: ChatEvents.DeleteHistoryChatOpt.ConfirmDelete,
        ids: List<String>,
        deleteItems: List<Chat>,
    ) {
        // A delete started from the Kimi Plus history is tracked as not coming from the history
        // page.
        val isHistoryPage = !confirm.fromKimiPlusHistory
        ChatTracker.multiDeleteChatHistory(isHistoryPage, ids.size)
        deleteItems.distinctBy { it.id }.forEach {
            ChatTracker.deleteChatHistory(it.id, it.kimiPlus, isHistoryPage)
        }
    }

    /**
     * Pins or unpins a chat, keeping at most one pinned chat. The current pin state is read once
     * at the start and decides both the request and the later model update. The pin or unpin
     * tracking event fires before any dialog or request, so it is sent even if the replace dialog
     * is cancelled.
     */
    private fun togglePin(targetItem: Chat) {
        val pinnedChat = model.isPinnedChat(targetItem.id)
        if (pinnedChat) {
            ChatTracker.unPinChat(targetItem.id)
        } else {
            ChatTracker.pinChat(targetItem.id)
        }

        fun doTogglePin() {
            kimiViewModelScope.launch {
                // Only show the loading indicator if the request takes longer than 500 ms
                val loadingToaster = launch {
                    delay(500)
                    showLoading(getStringResource(Res.string.loading_2))
                }
                // After 10 seconds the result is null and the failure toast is shown. The chat
                // service has separate pin and unpin calls; only their success is read here.
                val updateSuccessful = withTimeoutOrNull(10_000) {
                    if (pinnedChat) {
                        chatService.unpinChat(UnpinChatRequest(chatId = targetItem.id)).successful
                    } else {
                        chatService.pinChat(PinChatRequest(chatId = targetItem.id)).successful
                    }
                }
                loadingToaster.cancel()
                hideLoading()

                // A timeout (null) and an unsuccessful response both end here as a failure; the
                // toast text depends on whether this was a pin or an unpin.
                if (updateSuccessful == true) {
                    model.updateHistoryItems {
                        // The pinned list is replaced, not appended: pinning leaves only the
                        // target chat, and unpinning leaves it empty.
                        this.pinnedChats.clear()
                        if (!pinnedChat) {
                            this.pinnedChats.add(targetItem.newBuilder())
                        }
                    }

                    KVCacheManager.updateHistoryChatCache(model.historyItemsV2)

                } else {
                    showToast(
                        getStringResource(if (!pinnedChat) Res.string.pin_to_top_failed else Res.string.unpin_from_top_failed)
                    )
                }

            }
        }

        // Pinning while another chat is already pinned needs confirmation, because it replaces
        // that chat. Cancelling only records the choice; unpinning, or pinning with nothing
        // pinned, runs straight away.
        if (!pinnedChat && model.historyItemsV2.pinnedChats.isNotEmpty()) {
            showDialog {
                title(getStringResource(Res.string.replace_pinned_chat))
                content(getStringResource(Res.string.replace_pinned_chat_desc))
                leftButtonText(getStringResource(Res.string.cancel))
                rightButtonText(getStringResource(Res.string.replace))
                onRightButtonClick {
                    doTogglePin()
                    ChatTracker.replacePinClick(targetItem.id, true)
                }
                onLeftButtonClick {
                    ChatTracker.replacePinClick(targetItem.id, false)
                }
            }
            ChatTracker.replacePinShow(targetItem.id)
        } else {
            doTogglePin()
        }
    }

    /**
     * Entering or leaving edit mode always starts with an empty delete selection.
     */
    fun setEditable(editable: Boolean) {
        model.inEditHistoryMode = editable
        model.selectDeleteItems.clear()
    }
}
