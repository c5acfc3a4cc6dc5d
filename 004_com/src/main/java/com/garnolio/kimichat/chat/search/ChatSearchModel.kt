/*
 * Holds the chat search screen state as observable KimiMutableState values, a search history list
 * and the current paged ListChatsResponse. The history is stored as JSON in KimiKV. It is loaded
 * at construction and again after clear(), and every change to it rewrites the stored string.
 * updateSearchResult replaces the results, and appendSearchResult extends them one page at a time.
 */
package com.garnolio.kimichat.chat.search

import com.garnolio.kimichat.common.decodeListEfficient
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListChatsResponse
import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.state.KimiMutableState

data class ChatSearchModel(
    val searchInput: KimiMutableState<String> = KimiMutableState(""),
    val searchHistories: MutableList<String> = kimiMutableStateListOf(),
    val inDeleteSearchHistoryMode: KimiMutableState<Boolean> = KimiMutableState(false),
    val pageStatus: KimiMutableState<ChatSearchPageState> = KimiMutableState(
        ChatSearchPageState.SearchHistory
    ),
    val isLoadingMore: KimiMutableState<Boolean> = KimiMutableState(false),
) : BaseModel() {

    /**
     * Current results; appendSearchResult concatenates chats onto this and takes the newest
     * nextPageToken.
     */
    var historyItems: ListChatsResponse by KimiMutableState(ListChatsResponse())

    init {
        reInit()
    }

    fun updateSearchHistory() {
        updateSearchHistory(searchInput.value)
    }

    // Moves the entry to the front and keeps at most MAX_SEARCH_HISTORY entries.
    fun updateSearchHistory(history: String) {
        // Empty input is never stored.
        if (history.isEmpty()) return

        // Removing the entry first turns a repeated query into a move to the front instead of a
        // duplicate.
        searchHistories.remove(history)
        searchHistories.add(0, history)
        // Each call adds only one entry, so dropping a single tail item is enough: 20 stored
        // entries plus a new query make 21, and the oldest one goes, leaving 20.
        if (searchHistories.size > MAX_SEARCH_HISTORY) {
            searchHistories.removeAt(searchHistories.size - 1)
        }
        // The whole list is rewritten to storage after every change.
        KimiKV.default.putString(KEY_SEARCH_HISTORY, KimiJson.encode(searchHistories))
    }

    fun deleteSearchHistory(history: String) {
        searchHistories.remove(history)
        KimiKV.default.putString(KEY_SEARCH_HISTORY, KimiJson.encode(searchHistories))
    }

    fun deleteAllSearchHistory() {
        searchHistories.clear()
        // Storage is blanked instead of being rewritten with an encoded list.
        KimiKV.default.putString(KEY_SEARCH_HISTORY, "")
    }

    fun updateSearchResult(resultResponse: ListChatsResponse) {
        historyItems = resultResponse
    }

    fun appendSearchResult(resultResponse: ListChatsResponse) {
        historyItems = historyItems.newBuilder().apply {
            // Existing chats come first and the new page's chats follow.
            chats = (chats + resultResponse.newBuilder().chats).toMutableList()
            // The token comes from the latest page, so the next load continues after it.
            nextPageToken = resultResponse.nextPageToken
        }.build()
    }

    override fun clear() {
        searchInput.value = ""
        // The stored history is left in place, so reInit below fills the emptied list from storage
        // again.
        searchHistories.clear()
        inDeleteSearchHistoryMode.value = false
        pageStatus.value = ChatSearchPageState.SearchHistory
        historyItems = ListChatsResponse()
        reInit()
    }

    // Loads the persisted search history into searchHistories.
    private fun reInit() {
        val searchHistoryStr = KimiKV.default.getString(KEY_SEARCH_HISTORY, "")
        val decode: List<String>? = decodeListEfficient<String>(searchHistoryStr)
        // Because += appends, this relies on an empty list, as at construction or after clear(); a
        // null decode adds nothing.
        searchHistories += decode ?: emptyList()
    }

    companion object {
        val MAX_SEARCH_HISTORY = 20
        val KEY_SEARCH_HISTORY = "key_cache_search_history"
    }
}
