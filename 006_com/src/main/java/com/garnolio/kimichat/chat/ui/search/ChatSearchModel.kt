/*
 * Holds the Compose-observable state of chat search: the query, a saved list of past queries with
 * the newest first, the page mode and the result items. The history is loaded from the key-value
 * store when the model is built and saved again as JSON after each change. updateSearchResult
 * replaces the results, and appendSearchResult extends them without duplicate ids. clear resets
 * the state, then reloads the history from storage.
 */
package com.garnolio.kimichat.chat.ui.search

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kv.KimiKV

data class ChatSearchModel(
    val searchInput: MutableState<String> = mutableStateOf(""),
    val searchHistories: MutableList<String> = mutableStateListOf(),
    val inDeleteSearchHistoryMode: MutableState<Boolean> = mutableStateOf(false),
    val pageStatus: MutableState<ChatSearchPageState> = mutableStateOf(ChatSearchPageState.SearchHistory),
    val historyItems: MutableList<HistoryChat.Item> = mutableStateListOf(),
    val historyItemsGroup: SnapshotStateMap<Int, String> = mutableStateMapOf(),
    val isLoadingMore: MutableState<Boolean> = mutableStateOf(false)
) : BaseModel() {

    init {
        reInit()
    }

    /**
     * Appends the stored list to what is already there, so callers empty searchHistories first. A
     * null decode result adds nothing.
     */
    private fun reInit() {
        searchHistories.addAll(
            KimiJson.decode<List<String>>(KimiKV.default.getString(KEY_SEARCH_HISTORY, "")).orEmpty()
        )
    }

    companion object {
        const val MAX_SEARCH_HISTORY = 20

        const val KEY_SEARCH_HISTORY = "key_cache_search_history"
    }


    fun updateSearchHistory() {
        updateSearchHistory(searchInput.value)
    }

    fun updateSearchHistory(word: String) {
        if (word.isEmpty()) return
        // Moves a repeated word to the front instead of adding it twice, so [b, a] plus a gives
        // [a, b]. Trimming one entry is enough because each call grows the list by at most one.
        searchHistories.remove(word)
        searchHistories.add(0, word)
        if (searchHistories.size > MAX_SEARCH_HISTORY) {
            searchHistories.removeAt(searchHistories.size - 1)
        }
        KimiKV.default.putString(KEY_SEARCH_HISTORY, KimiJson.encode(searchHistories))
    }

    fun deleteSearchHistory(word: String) {
        searchHistories.remove(word)
        KimiKV.default.putString(KEY_SEARCH_HISTORY, KimiJson.encode(searchHistories))
    }

    fun deleteAllSearchHistory() {
        searchHistories.clear()
        // Writes an empty string, the same value reInit uses as its default when the key is
        // missing.
        KimiKV.default.putString(KEY_SEARCH_HISTORY, "")
    }

    fun updateSearchResult(historyChat: HistoryChat) {
        historyItems.clear()
        historyItems.addAll(historyChat.items)
    }

    fun appendSearchResult(historyChat: HistoryChat) {
        historyItems.addAll(historyChat.items)
        //去重
        val distinctItems = historyItems.distinctBy { it.id }
        historyItems.clear()
        historyItems.addAll(distinctItems)
    }


    override fun clear() {
        searchInput.value = ""
        searchHistories.clear()
        inDeleteSearchHistoryMode.value = false
        pageStatus.value = ChatSearchPageState.SearchHistory
        historyItems.clear()
        reInit()
    }
}
