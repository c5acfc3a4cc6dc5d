/*
 * Keeps the chat history list and its delete and rename selection state in the shared ChatModel,
 * in step with the chat list server API and the local history cache. UI events arrive through
 * handleEvents and go to the refresh, edit, delete and Kimi+ handlers, and every handler writes
 * its results back into the same model. Visibility callbacks reload history from the cache and
 * then the server, and a logout clears the screen state. Page results pass through
 * updateChatHistory, which clears the list on a first-page result, appends it otherwise, and
 * rewrites the cache only for first pages.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.annotation.MainThread
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.api.ChatApiService
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.database.ChatCacheManager
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.viewmodel.state.EditHistoryTitleState
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.account.runOnLogout
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.showNetErrorToast
import com.garnolio.kimichat.showToast
import kimi.composeapp.generated.resources.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString

class HistoryViewModel(val model: ChatModel) : BaseViewModel<ChatModel>() {
    @Composable
    override fun handleEvents(flow: Flow<Event>): ChatModel {
        // Keying the effect on Unit starts collection once for the composition's lifetime, so
        // recomposition does not add a second collector that would handle each event twice.
        LaunchedEffect(Unit) {
            flow.collect {
                when (it) {
                    is ChatEvents.LoadMoreChatHistory -> {
                        onLoadMoreChatHistory()
                    }

                    is ChatEvents.PullRefreshHistory -> {
                        // A pull refresh reloads from offset 0 with the default page size of 50,
                        // and its result block runs with the success Boolean as its receiver.
                        onEventRefreshChatHistory(0) {
                            it.resultBlock(this)
                        }
                    }

                    is ChatEvents.DeleteKimiPlus -> {
                        deleteKimiPlus(it.kimiPlus)
                    }

                    is ChatEvents.RefreshKimiPlusList -> {
                        refreshKimiPlusList(false, it.finishBlock)
                    }

                    is ChatEvents.EditHistoryTitle -> {
                        onEditHistoryTitleOpt(it.opt)
                    }

                    is ChatEvents.DeleteHistoryChatOpt -> {
                        deleteHistoryChatOpt(it.deleteOpt)
                    }

                    is ChatEvents.ChangeEditStatus -> {
                        setEditable(it.enable)
                    }

                    else -> {}
                }
            }
        }
        return model
    }

    init {
        // On logout the model is cleared, so history from the previous account is not shown to the
        // next one.
        runOnLogout(viewModelScope, true) {
            Log.e("ChatHistoryViewModel", "登出，清除 Chat History 数据")
            clearAll()
        }
    }

    private fun refreshData() {
        // On an empty list the cache is shown first and the server is then asked for the first
        // page. Otherwise one request reloads what is already loaded plus one more page: with 120
        // items it asks for offset 0 and page size 170, replacing the list in place.
        if (model.historyItems.isEmpty()) {
            loadChatHistoryCache()
            onEventRefreshChatHistory(silent = true)
        } else {
            onEventRefreshChatHistory(0, model.historyItems.size + 50, silent = true)
        }

        // Passing true to the Kimi+ list call asks KimiPlusDataCenter for a refresh on every
        // visibility change.
        refreshKimiPlusList(true)
    }

    fun onVisibleChange(visible: Boolean) {
        if (visible) {
            refreshData()
        }
    }

    fun onDrawerVisibleChange(visible: Boolean) {
        if (visible) {
            refreshData()
        }
    }

    internal fun onLoadMoreChatHistory() {
        onEventRefreshChatHistory(isLoadMore = true)
    }

    private fun loadChatHistoryCache() {
        if (!AccountManager.isLogin()) {
            return
        }
        ChatCacheManager.loadHistoryChatCache { chat ->
            if (chat.items.isNotEmpty() && model.historyItems.isEmpty()) {
                updateChatHistory(chat, 0)
            }
        }
    }

    /**
     * The default offset is the current item count, so a call without arguments appends the next
     * page. An offset of 0 replaces the whole list.
     */
    fun onEventRefreshChatHistory(
        offset: Int = model.historyItems.size,
        pageSize: Int = 50,
        isLoadMore: Boolean = false,
        silent: Boolean = false,
        resultBlock: Boolean.() -> Unit = {},
    ) {
        // When the guest mode group is 0 and nobody is logged in, no request is sent and the
        // caller gets false right away.
        if (KimiABConfigs.guestModeGroup.value.toInt() == 0 && !AccountManager.isLogin()) {
            resultBlock(false)
            return
        }
        if (isLoadMore) {
            model.isHistoryChatLoadingMore.value = true
        }
        ChatApiService.getChatList(
            viewModelScope,
            HistoryChat.Req(
                offset = offset,
                pageSize = pageSize
            ),
            {
                updateChatHistory(it.data, offset, isLoadMore)
                resultBlock(true)
            },
            {
                Log.e("getChatList", "onFailure: " + it)
                // A failure passes null so updateChatHistory still resets the load-more flag. The
                // existing items stay untouched, and the toast is skipped for silent refreshes.
                updateChatHistory(null, offset, isLoadMore)
                if (!silent) {
                    showNetErrorToast()
                }
                resultBlock(false)
            }
        )
    }

    @MainThread
    private suspend fun updateChatHistory(chat: HistoryChat?, offset: Int, isLoadMore: Boolean = false) {
        // A null result changes no items and only ends a load-more spinner.
        if (chat == null) {
            if (isLoadMore) {
                model.isHistoryChatLoadingMore.value = false
            }
            return
        }
        // Only first-page results are written to the cache, so the cache holds the newest page and
        // never a later page on its own.
        if (offset == 0) {
            model.historyItems.clear()

            ChatCacheManager.updateHistoryChatCache(chat)
        }
        model.historyItems.addAll(chat.items)
        model.updateHistoryItemGroup()

        // The load-more flag is cleared after a 500 ms delay on kimiScope instead of right away.
        kimiScope.launch {
            delay(500L);
            if (isLoadMore) {
                model.isHistoryChatLoadingMore.value = false
            }
        }
    }

    fun clearAll() {
        model.clearHistoryScreen()
    }

    internal fun deleteKimiPlus(info: KimiPlusInfo) {
        KimiPlusDataCenter.removeKimiPlus(info)
    }

    internal fun refreshKimiPlusList(refresh: Boolean, onFinish: () -> Unit = {}) {
        KimiPlusDataCenter.getKimiPlusList(refresh) {
            onFinish()
        }
    }

    internal suspend fun onEditHistoryTitleOpt(opt: ChatEvents.EditHistoryTitle.EditTitleOpt) {
        when (opt) {
            is ChatEvents.EditHistoryTitle.SubmitEdit -> {
                viewModelScope.launch {
                    // While the rename request is pending, the state is Editing with true as its
                    // second argument. On failure it goes back to Editing without that flag, so
                    // the user can retry.
                    model.editHistoryTitleState.value = EditHistoryTitleState.Editing(opt.historyItem, true)
                    val response = ChatApiService.modifyChatTitle(opt.historyItem.id, opt.newTitle)
                    if (response.successful) {
                        showToast(Res.string.modify_success)
                        // 更新标题
                        model.historyItems.forEach {
                            if (it.id == opt.historyItem.id) {
                                it.name = opt.newTitle
                            }
                        }
                        model.refreshHistoryItems(model.historyItems.toList())
                        model.editHistoryTitleState.value = EditHistoryTitleState.None
                        ChatTracker.editChatHistory(opt.historyItem.id, KimiPlusDataCenter.getKimiPlusInfo(opt.historyItem.defaultKimiPlusId))
                    } else {
                        val errMsg = response.errorResponse.message
                        // The server's error message is shown when it is not empty. Otherwise the
                        // localized failure text is shown.
                        showToast(errMsg.takeIf { it.isNotEmpty() } ?: getString(Res.string.modify_failure))
                        model.editHistoryTitleState.value = EditHistoryTitleState.Editing(opt.historyItem)
                    }
                }
            }

            ChatEvents.EditHistoryTitle.Cancel -> {
                model.editHistoryTitleState.value = EditHistoryTitleState.None
            }

            is ChatEvents.EditHistoryTitle.StartEdit -> {
                model.editHistoryTitleState.value = EditHistoryTitleState.Editing(opt.historyItem)
            }
        }
    }

    internal suspend fun deleteHistoryChatOpt(opt: ChatEvents.DeleteHistoryChatOpt.DeleteOpt) {
        when (opt) {
            is ChatEvents.DeleteHistoryChatOpt.ConfirmDelete -> {
                // With nothing selected there is nothing to confirm, so no dialog opens.
                if (model.selectDeleteItems.isEmpty()) {
                    return
                }
                // All texts are resolved before the dialog is built, so the dialog callbacks only
                // use ready strings.
                val msg = getString(Res.string.delete_chat_tip, model.selectDeleteItems.size)
                val manyItemMsg = getString(Res.string.delete_many_chats_tip)
                val cancelStr = getString(Res.string.cancel)
                val deleteStr = getString(Res.string.delete)
                showDialog {
                    title(msg)
                    leftButtonText(cancelStr)
                    rightButtonText(deleteStr)
                    rightButtonColor(DialogColor.TextError)

                    onDismiss {
                        // Dismissing the dialog keeps the selection unless the event asked for it
                        // to be cleared on cancel.
                        if (opt.clearOnCancel) {
                            model.selectDeleteItems.clear()
                        }
                    }
                    onRightButtonClick {
                        // With 50 or more chats selected, a second confirmation dialog must be
                        // accepted before anything is deleted.
                        if (model.selectDeleteItems.size >= 50) {
                            showDialog {
                                title(manyItemMsg)
                                leftButtonText(cancelStr)
                                rightButtonText(deleteStr)
                                rightButtonColor(DialogColor.TextError)

                                onRightButtonClick {
                                    deleteChats(opt)
                                }
                            }
                        } else {
                            deleteChats(opt)
                        }
                    }
                }
            }

            is ChatEvents.DeleteHistoryChatOpt.ToggleDelete -> {
                val item = opt.item
                // Items are matched by id and not by identity, and removeAll drops every selected
                // entry with that id.
                if (model.selectDeleteItems.any { it.id == item.id }) {
                    model.selectDeleteItems.removeAll { it.id == item.id }
                } else {
                    model.selectDeleteItems.add(item)
                }
            }

            is ChatEvents.DeleteHistoryChatOpt.ToggleDeleteAll -> {
                // If every given item is already selected, the toggle deselects everything.
                // Otherwise the selection becomes exactly the given items, and any earlier
                // selection outside them is dropped.
                val all = opt.items.all { item -> model.selectDeleteItems.any { it.id == item.id } }
                model.selectDeleteItems.clear()
                if (!all) {
                    model.selectDeleteItems.addAll(opt.items)
                }
            }
        }
    }

    fun setEditable(enable: Boolean) {
        model.inEditHistoryMode.value = enable
        // Entering or leaving edit mode both start with an empty selection.
        model.selectDeleteItems.clear()
    }

    private fun deleteChats(opt: ChatEvents.DeleteHistoryChatOpt.ConfirmDelete) {
        showLoading("", isOpaque = true)
        // distinctBy on the id makes a chat selected twice appear once in the request. The id is
        // kept paired with its Kimi+ id for the tracking calls below.
        val chatIdAndIconList = model.selectDeleteItems.map { it.id to it.defaultKimiPlusId }.distinctBy { it.first }
        val chatIds = chatIdAndIconList.map { it.first }
        ChatApiService.batchDeleteChat(viewModelScope, chatIds, {
            showToast(Res.string.delete_succeed)
            hideLoading()

            // update local
            model.historyItems.removeAll { it.id in chatIds }
            model.updateHistoryItemGroup()
            model.selectDeleteItems.clear()
            // 首页历史记录，需要通知更新首页历史消息
            if (opt.fromKimiPlusHistory) {
                KimiEventBusCore.emit(ChatViewModel.chatEventBus, ChatEvents.DeleteKimiPlusHistoryItems(chatIds))
            } else {
                ChatCacheManager.updateHistoryChatCache(HistoryChat(model.historyItems.toMutableList()))
            }
            // 如果展示了当前删除的会话，需要关闭
            KimiEventBusCore.emit(ChatViewModel.chatEventBus, ChatEvents.OpenSession(null))
            kimiScope.launch {
                ChatTracker.multiDeleteChatHistory(!opt.fromKimiPlusHistory, chatIds.size)
                chatIdAndIconList.forEach {
                    ChatTracker.deleteChatHistory(it.first, KimiPlusDataCenter.getKimiPlusInfo(it.second), !opt.fromKimiPlusHistory)
                }
            }
            KimiEventBusCore.emit(KimiEventKeys.DELETE_CHAT_HISTORIES, chatIds)

            // When fewer than 20 items remain, the first page is fetched again silently to fill
            // the list: 60 items with 45 deleted leaves 15, which triggers the refetch.
            if (model.historyItems.size < 20) {
                onEventRefreshChatHistory(0, 50, false, true)
            }
        }, {
            // On failure the selection and the local list are kept, so the user can try the delete
            // again.
            hideLoading()
            showToast(Res.string.delete_failed)
        })
    }
}
