/*
 * Runs the chat-history search screen. Trimmed input is debounced and sent as SearchEvent values
 * into a state flow, and its collector runs each search against the chat list API. Results,
 * loading flags and page state are written into a shared ChatSearchModel; load-more reuses the
 * current query. A second collector drops deleted chats from shown results. A per-search set of
 * ids limits impression tracking to one report per item.
 */
package com.garnolio.kimichat.chat.search

import com.garnolio.kimichat.api.ChatApiService
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.model.HistoryItem
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest

private const val TAG = "ChatSearchViewModel"

class ChatSearchViewModel : BaseViewModel<ChatSearchModel>() {

    /**
     * The timestamp default normally makes two events with the same query unequal, so the
     * StateFlow, which skips values equal to its current one, still delivers a repeated search.
     */
    data class SearchEvent(val query: String = "", val clickSearchHistory: Boolean = false, val isLoadMore: Boolean = false, val timestamp:Long = currentTimeMillis())

    private val model = ChatSearchModel()
    private val searchFlow = MutableStateFlow(SearchEvent())
    var job: Job? = null
    /**
     * Ids already reported through searchShow; cleared on every non-load-more event so each new
     * search reports impressions afresh.
     */
    private val trackedItems = mutableSetOf<String>()

    init {
        kimiViewModelScope.launch {
            // collectLatest cancels the previous handleSearchEvent when a newer event arrives, so
            // a slow response for an old query cannot overwrite newer results; the initial empty
            // event returns at once.
            searchFlow.collectLatest {
                Log.d(TAG) { "searchFlow.collectLatest ${it.query}" }
                if (!it.isLoadMore) {
                    trackedItems.clear()
                }
                handleSearchEvent(it)
            }
            Log.d(TAG) { "searchFlow.collectLatest end" }
        }

        kimiViewModelScope.launch {
            KimiEventBusCore.collect<List<String>>(KimiEventKeys.DELETE_CHAT_HISTORIES) { helperIds ->
                if (model.pageStatus.value is ChatSearchPageState.SearchResult) {
                    // Only while results are shown are chats whose id is in the deleted list
                    // removed.
                    model.historyItems.removeAll { helperIds.contains(it.id) }
                }
            }
        }
    }

    override fun provideModel(): ChatSearchModel {
        return model
    }

    override suspend fun doHandleEvents(event: Event) {
        when (event) {
            is ChatSearchEvent.TextInput -> onTextInput(event.text, event.userInput)
            is ChatSearchEvent.Search -> onSearch(event.clickSearchHistory)
            is ChatSearchEvent.LoadMore -> onLoadMore()
            is ChatSearchEvent.DeleteHistoryOpt -> {
                onDeleteHistoryOpt(event.opt)
            }
            is ChatSearchEvent.ClickSearchResult -> {
                model.updateSearchHistory()
            }
        }
    }

    private suspend fun onTextInput(text: String, userInput: Boolean) {
        val query = text.trim()
        // Input equal after trimming is ignored, e.g. "abc " typed after "abc".
        if (query == model.searchInput.value) {
            Log.d(TAG) { "onTextInput same text, $query" }
            return
        }
        Log.d(TAG) { "onTextInput $query" }
        // Clearing the box returns to history and emits an empty event, which cancels any running
        // search through collectLatest.
        if (query.isBlank()) {
            model.pageStatus.value = ChatSearchPageState.SearchHistory
            searchFlow.emit(SearchEvent())
        }
        model.searchInput.value = query
        // Each call cancels the pending debounce, so a search fires only after 400 ms without
        // further input; text set with userInput false updates the input without searching.
        job?.cancel()
        if (query.isNotEmpty() && userInput) {
            job = kimiViewModelScope.launch {
                delay(400)
                searchFlow.emit(SearchEvent(query))
            }
        }
    }

    private suspend fun onLoadMore() {
        searchFlow.emit(SearchEvent(model.searchInput.value, isLoadMore = true))
    }

    private suspend fun onSearch(clickSearchHistory:Boolean) {
        Log.d(TAG) { "onSearch ${model.searchInput.value}" }
        // Blank input was already routed to history, so submitting it does nothing.
        if (model.searchInput.value.isEmpty()) {
            return
        }
        searchFlow.emit(SearchEvent(model.searchInput.value, clickSearchHistory))
        model.updateSearchHistory(model.searchInput.value)
    }

    private fun onDeleteHistoryOpt(opt: ChatSearchEvent.DeleteHistoryOpt.SearchHistoryOpt) {
        when(opt) {
            is ChatSearchEvent.DeleteHistoryOpt.Start -> model.inDeleteSearchHistoryMode.value = true
            is ChatSearchEvent.DeleteHistoryOpt.Finish -> model.inDeleteSearchHistoryMode.value = false
            is ChatSearchEvent.DeleteHistoryOpt.Delete -> model.deleteSearchHistory(opt.item)
            is ChatSearchEvent.DeleteHistoryOpt.DeleteAll -> model.deleteAllSearchHistory()
        }
    }

    /**
     * Runs outside searchFlow, so newer events do not cancel it and trackedItems is not cleared.
     */
    fun handleSearchEventForOhos(event: SearchEvent, resultBlock: (Boolean, List<HistoryItem>) -> Unit) {
        kimiViewModelScope.launch {
            handleSearchEvent(event, resultBlock)
        }
    }

    private suspend fun handleSearchEvent(event: SearchEvent, resultBlock: (Boolean, List<HistoryItem>) -> Unit = {_,_ ->}) {
        val query = event.query
        val clickSearchHistory = event.clickSearchHistory
        Log.d(TAG) { "handleSearchEvent $query" }
        // Reset first because a load-more cancelled by collectLatest never reaches the line that
        // clears the flag.
        model.isLoadingMore.value = false
        if (query.isEmpty()) {
            return
        }
        if (event.isLoadMore) {
            model.isLoadingMore.value = true
            val result = withTimeoutOrNull(8 * 1000) {
                // The offset is the count already held, e.g. 1000 shown items request the page
                // starting at 1000; the response's success flag is not checked here.
                val result = ChatApiService.getChatList(HistoryChat.Req(model.historyItems.size, 1000, false, null, query))
                result.data
            }
            model.isLoadingMore.value = false
            if (result != null) {
                model.appendSearchResult(result)
            }
            // The callback gets one HistoryItem wrapping a copy of every item now in the model.
            resultBlock(result != null, listOf(HistoryItem().apply { groupItemList = model.historyItems.toList() }))
            return
        }
        model.pageStatus.value = ChatSearchPageState.Searching
        var requestSuccess = false
        // A timeout after 8 s or an unsuccessful response yields an empty HistoryChat, so the
        // results are cleared and requestSuccess stays false.
        val chat = withTimeoutOrNull(8 * 1000) {
            val result = ChatApiService.getChatList(HistoryChat.Req(0, 1000, false, null, query))
            if (result.successful) {
                requestSuccess = true
                result.data
            } else {
                null
            }
        } ?: HistoryChat()
        model.updateSearchResult(chat)
        // Receives true when the request failed or timed out.
        model.pageStatus.value = ChatSearchPageState.SearchResult(!requestSuccess)
        if (requestSuccess) {
            ChatTracker.search(chat.items.size, clickSearchHistory)
            if (chat.items.isEmpty()) {
                ChatTracker.searchBlankShow(clickSearchHistory)
            }
        } else {
            ChatTracker.searchErrorShow(clickSearchHistory)
        }
        resultBlock(requestSuccess, listOf(HistoryItem().apply { groupItemList = model.historyItems.toList() }))
    }

    /**
     * Cancels only the pending debounce job, not a search already running in the collector.
     */
    fun clearData(clearModel: Boolean = false) {
        job?.cancel()
        if (clearModel) {
            model.clear()
        }
    }

    /**
     * Reports each item id once per search, whatever index it is shown at later.
     */
    fun onHistoryItemShow(index: Int, item: HistoryChat.Item) {
        if (trackedItems.contains(item.id)) {
            return
        }
        trackedItems.add(item.id)
        ChatTracker.searchShow(index, item)
    }
}
