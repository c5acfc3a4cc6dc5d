/*
 * Runs a chat search screen: UI events are turned into SearchEvent values pushed into one state
 * flow, and a single collector started in init handles them one at a time. Because the collector
 * uses collectLatest, a newer event cancels a request still in progress. Typing is debounced by
 * 400 ms through a cancellable job, while explicit searches and load-more requests emit at once.
 * handleSearchEvent calls listChats with an 8-second limit, writes results and page state into the
 * shared ChatSearchModel and reports outcomes to ChatTracker.
 */
package com.garnolio.kimichat.chat.search

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ChatService
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListChatsRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListChatsResponse
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest

class ChatSearchViewModel : BaseViewModel<ChatSearchModel>() {

    /**
     * One search request. Besides the query, it records whether the search came from a history
     * item and whether it asks for the next page of the current results.
     */
    data class SearchEvent(
        val query: String = "",
        val clickSearchHistory: Boolean = false,
        val isLoadMore: Boolean = false,
        val timestamp: Long = currentTimeMillis(),
    )

    private val chatService = ChatService()

    /**
     * Holds only the pending debounce coroutine started by onTextInput.
     */
    var job: Job? = null

    private val model: ChatSearchModel = ChatSearchModel()

    override fun provideModel() = model

    private val searchFlow = MutableStateFlow(SearchEvent())

    /**
     * Chat ids already reported as shown. This stops ChatTracker.searchShow firing twice for the
     * same result within one search.
     */
    private val trackedItems = mutableSetOf<String>()

    init {
        kimiViewModelScope.launch {
            // With collectLatest, typing "ab" and then "abc" cancels the "ab" request, so only the
            // newest query writes to the model.
            searchFlow.collectLatest { event ->
                Log.d("ChatSearchViewModel") {
                    "searchFlow.collectLatest ${event.query}"
                }
                if (!event.isLoadMore) {
                    // The set is cleared only for a new search, so loading more pages does not
                    // report the first page's items again.
                    trackedItems.clear()
                }
                handleSearchEvent(event)
                Log.d("ChatSearchViewModel") {
                    "searchFlow.collectLatest end"
                }
            }
        }
    }

    override fun registerAllEvents() {
        register<ChatSearchEvent.TextInput> {
            onTextInput(it.text, it.userInput)
        }
        register<ChatSearchEvent.Search> {
            onSearch(it.clickSearchHistory)
        }
        register<ChatSearchEvent.LoadMore>() {
            onLoadMore()
        }
        register<ChatSearchEvent.DeleteHistoryOpt> {
            onDeleteHistoryOpt(it.opt)
        }
        register<ChatSearchEvent.ClickSearchResult> {
            model.updateSearchHistory()
        }
    }

    private suspend fun onTextInput(text: String, userInput: Boolean) {
        val inputText = text.trim()
        // The check runs on trimmed text, so adding only a trailing space changes nothing.
        if (inputText == model.searchInput.value) {
            Log.d("ChatSearchViewModel") { "onTextInput same text, $inputText" }
            return
        }
        Log.d("ChatSearchViewModel") { "onTextInput $inputText" }
        if (inputText.isBlank()) {
            model.pageStatus.value = ChatSearchPageState.SearchHistory
            // An empty event cancels any running search through collectLatest, and
            // handleSearchEvent then returns at once.
            searchFlow.emit(SearchEvent(""))
        }
        model.searchInput.value = inputText
        // A new keystroke cancels the pending search. If "h" and "he" arrive within 400 ms, only
        // "he" is searched. Text that did not come from the user is stored but never searched.
        job?.cancel()
        if ((inputText.count() > 0) && userInput) {
            // debounce typing before triggering a search
            job = kimiViewModelScope.launch {
                delay(400)
                searchFlow.emit(SearchEvent(inputText))
            }
        }
    }

    private suspend fun onLoadMore() {
        searchFlow.emit(
            SearchEvent(
                query = model.searchInput.value,
                isLoadMore = true,
            )
        )
    }

    private suspend fun onSearch(
        clickSearchHistory: Boolean,
    ) {
        Log.d("ChatSearchViewModel") { "onSearch ${model.searchInput.value}" }
        if (model.searchInput.value.isEmpty()) {
            return
        }

        searchFlow.emit(
            SearchEvent(
                query = model.searchInput.value,
                clickSearchHistory = clickSearchHistory,
            )
        )
        // History is saved only for a non-empty query that was actually submitted.
        model.updateSearchHistory(model.searchInput.value)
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

    private suspend fun handleSearchEvent(event: SearchEvent) {
        val query = event.query
        val clickSearchHistory = event.clickSearchHistory
        Log.d("ChatSearchViewModel") { "handleSearchEvent $query" }
        // This resets the spinner, because a load-more cut short by collectLatest never reaches
        // the reset below.
        model.isLoadingMore.value = false
        if (query.isEmpty()) {
            return
        }
        // An empty next-page token means there is no further page to fetch.
        if (event.isLoadMore && (model.historyItems.nextPageToken.isEmpty())) {
            return
        }

        if (event.isLoadMore) {
            model.isLoadingMore.value = true
            val response = withTimeoutOrNull(8000) {
                val response = chatService.listChats(
                    ListChatsRequest(
                        `_query` = query,
                        pageSize = 50,
                        pageToken = model.historyItems.nextPageToken,
                    )
                )
                response.data
            }
            model.isLoadingMore.value = false
            if (response != null) {
                model.appendSearchResult(response)
            }
            return
        }

        model.pageStatus.value = ChatSearchPageState.Searching
        var requestSuccess = false
        // A timeout or an unsuccessful reply both become an empty response. The old results are
        // therefore replaced by nothing rather than left on screen.
        val response = withTimeoutOrNull(8000) {
            val response = chatService.listChats(ListChatsRequest(`_query` = query, pageSize = 50))
            if (response.successful) {
                requestSuccess = true
                response.data
            } else {
                null
            }
        } ?: ListChatsResponse()

        model.updateSearchResult(response)

        // The flag passed here is true when the request failed or timed out.
        model.pageStatus.value = ChatSearchPageState.SearchResult(!requestSuccess)

        if (requestSuccess) {
            ChatTracker.search(response.chatsList.size, clickSearchHistory)
            if (response.chatsList.isEmpty()) {
                ChatTracker.searchBlankShow(clickSearchHistory)
            }
        } else {
            ChatTracker.searchErrorShow(clickSearchHistory)
        }
    }

    /**
     * This cancels only the debounce job. The search collector keeps running until the view
     * model's scope ends.
     */
    fun clearData(clearModel: Boolean = false) {
        job?.cancel()
        if (clearModel) {
            model.clear()
        }
    }

    fun onHistoryItemShow(position: Int, chat: Chat) {
        // Each chat id is reported once per search, together with the position at which it was
        // first seen.
        if (trackedItems.contains(chat.id)) {
            return
        }
        trackedItems.add(chat.id)
        ChatTracker.searchShow(position, chat)
    }

}
