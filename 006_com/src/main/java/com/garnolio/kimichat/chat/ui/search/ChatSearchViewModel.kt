/*
 * Runs a chat-history search screen. UI events registered in registerAllEvents become SearchEvent
 * values in one state flow. The collectLatest loop in init handles one event at a time and cancels
 * an event still being handled when a newer one arrives. Results, loading flags, page status, the
 * current input and the search history all live in the shared ChatSearchModel. Typing is debounced
 * through job, while an explicit search or a load-more is emitted at once. A deletion broadcast on
 * the event bus prunes the results on show, and trackedItems limits result-show tracking to once
 * per id per fresh search.
 */
package com.garnolio.kimichat.chat.ui.search

import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.api.ChatApiService
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

private const val TAG = "ChatSearchViewModel"

class ChatSearchViewModel : BaseViewModel<ChatSearchModel>() {

    /**
     * The timestamp default makes otherwise equal events unequal unless created in the same
     * millisecond, so repeating a query still gets past the state flow, which drops a value equal
     * to its current one.
     */
    data class SearchEvent(
        val query: String = "",
        val clickSearchHistory: Boolean = false,
        val isLoadMore: Boolean = false,
        val timestamp: Long = currentTimeMillis(),
    )


    private val model = ChatSearchModel()

    private val searchFlow = MutableStateFlow(SearchEvent())
    /**
     * Holds the pending debounce coroutine from onTextInput; it is cancelled by the next text
     * input and by clearData.
     */
    var job: Job? = null

    /**
     * Result ids already reported by onHistoryItemShow; cleared before each non-load-more search
     * so a new result set is reported again.
     */
    private val trackedItems = mutableSetOf<String>()

    init {
        viewModelScope.launch {
            // collectLatest cancels the handler still running for an older event, so a slow
            // request cannot overwrite results of a later query.
            searchFlow.collectLatest {
                Log.d(TAG) { "searchFlow.collectLatest ${it.query}" }
                if (!it.isLoadMore) {
                    trackedItems.clear()
                }
                handleSearchEvent(it)
                Log.d(TAG) { "searchFlow.collectLatest end" }
            }
        }

        viewModelScope.launch {
            // Removes each shown result whose id the payload contains, only while the result page
            // is displayed.
            KimiEventBusCore.collect(KimiEventKeys.DELETE_CHAT_HISTORIES) {
                if (model.pageStatus.value is ChatSearchPageState.SearchResult) {
                    model.historyItems.removeAll { item ->
                        it.contains(item.id)
                    }
                }
            }
        }
    }

    override fun provideModel(): ChatSearchModel = model

    override fun registerAllEvents() {
        // Each event runs in its own coroutine, so a suspending handler such as the debounce in
        // onTextInput does not hold up handling of later events.
        register<ChatSearchEvent.TextInput> {
            viewModelScope.launch { onTextInput(it.text, it.userInput) }
        }
        register<ChatSearchEvent.Search> {
            viewModelScope.launch { onSearch(it.clickSearchHistory) }
        }
        register<ChatSearchEvent.LoadMore> {
            viewModelScope.launch { onLoadMore() }
        }
        register<ChatSearchEvent.DeleteHistoryOpt> {
            viewModelScope.launch { onDeleteHistoryOpt(it.opt) }
        }
        register<ChatSearchEvent.ClickSearchResult> {
            viewModelScope.launch { model.updateSearchHistory() }
        }
    }

    private suspend fun handleSearchEvent(event: SearchEvent) {
        val text = event.query
        val clickSearchHistory = event.clickSearchHistory
        Log.d(TAG) { "handleSearchEvent $text" }
        // Reset first, because a cancelled load-more may have stopped after setting the flag to
        // true.
        model.isLoadingMore.value = false
        // An empty query, as emitted when the input is cleared, only serves to cancel any running
        // search.
        if (text.isEmpty()) {
            return
        }
        if (event.isLoadMore) {
            model.isLoadingMore.value = true
            val result = withTimeoutOrNull(8000L) {
                // The current item count goes in the first argument, where a fresh search passes
                // 0; after an 8-second timeout result is null and nothing is appended.
                ChatApiService.getChatList(HistoryChat.Req(model.historyItems.size, 1000, query = text)).data
            }
            model.isLoadingMore.value = false
            if (result != null) {
                model.appendSearchResult(result)
            }
        } else {
            model.pageStatus.value = ChatSearchPageState.Searching
            var isSuccess = false
            // A failed response or a timeout yields an empty HistoryChat, so the list is emptied
            // and the page shows SearchResult(true).
            val result = withTimeoutOrNull(8000L) {
                val result = ChatApiService.getChatList(
                    HistoryChat.Req(
                        0,
                        1000,
                        query = model.searchInput.value
                    )
                )
                if (result.successful) {
                    isSuccess = true
                    result.data
                } else {
                    null
                }
            } ?: HistoryChat()
            model.updateSearchResult(result)
            model.pageStatus.value = ChatSearchPageState.SearchResult(!isSuccess)

            // A successful search with zero items reports both the search and the blank page.
            if (isSuccess) {
                ChatTracker.search(result.items.size, clickSearchHistory)
                if (result.items.isEmpty()) {
                    ChatTracker.searchBlankShow(clickSearchHistory)
                }
            } else {
                ChatTracker.searchErrorShow(clickSearchHistory)
            }
        }
    }

    private suspend fun onTextInput(text: String, userInput: Boolean) {
        val text = text.trim()
        // Compared after trimming, so "abc " following "abc" does nothing.
        if (text == model.searchInput.value) {
            Log.d(TAG) { "onTextInput same text, $text" }
            return
        }
        Log.d(TAG) { "onTextInput $text" }
        // The scope makes this call suspend until the debounce child finishes or a later input
        // cancels it through job.
        coroutineScope {
            if (text.isBlank()) {
                model.pageStatus.value = ChatSearchPageState.SearchHistory
                searchFlow.emit(SearchEvent(""))
            }
            model.searchInput.value = text
            job?.cancel()
            // Text set programmatically (userInput false) updates the input without searching; a
            // Search event must start it.
            if (text.isNotEmpty() && userInput) {
                // Debounce typing before starting a search
                job = launch {
                    // Each keystroke within 400 ms cancels the previous wait, so only the last
                    // text is searched.
                    delay(400)
                    searchFlow.emit(SearchEvent(text))
                }
            }
        }
    }

    private suspend fun onSearch(isClickSearchHistory: Boolean) {
        Log.d(TAG) { "onSearch ${model.searchInput.value}" }
        if (model.searchInput.value.isEmpty()) {
            return
        }
        searchFlow.emit(SearchEvent(model.searchInput.value, isClickSearchHistory))
        model.updateSearchHistory(model.searchInput.value)
    }

    private suspend fun onLoadMore() {
        searchFlow.emit(SearchEvent(model.searchInput.value, isLoadMore = true))
    }

    private fun onDeleteHistoryOpt(opt: ChatSearchEvent.DeleteHistoryOpt.SearchHistoryOpt) {
        when (opt) {
            is ChatSearchEvent.DeleteHistoryOpt.Start -> {
                model.inDeleteSearchHistoryMode.value = true
            }

            is ChatSearchEvent.DeleteHistoryOpt.Finish -> {
                model.inDeleteSearchHistoryMode.value = false
            }

            is ChatSearchEvent.DeleteHistoryOpt.Delete -> {
                model.deleteSearchHistory(opt.item)
            }

            is ChatSearchEvent.DeleteHistoryOpt.DeleteAll -> {
                model.deleteAllSearchHistory()
            }
        }
    }

    /**
     * Cancels a pending debounce before clearing the model, so it cannot emit into a cleared
     * screen.
     */
    fun clearData() {
        job?.cancel()
        model.clear()
    }

    fun onHistoryItemShow(index: Int, chat: HistoryChat.Item) {
        // Checking membership first reports each id once, however often the item is shown again.
        if (chat.id in trackedItems) {
            return
        }
        trackedItems.add(chat.id)
        ChatTracker.searchShow(index, chat)
    }
}
