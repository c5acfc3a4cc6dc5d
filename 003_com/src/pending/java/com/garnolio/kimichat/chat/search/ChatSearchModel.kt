/*
 * Holds the chat search screen's state as observable fields and keeps a most-recent-first query
 * history that is saved as JSON under one key-value entry. Construction loads the saved list, and
 * each history change rewrites that entry. Results are either replaced or appended with repeated
 * ids removed, and clear resets the fields and then reloads history from storage.
 */
package com.garnolio.kimichat.chat.search

import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.kimiMutableStateMapOf
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.state.KimiMutableState

data class ChatSearchModel(
    val searchInput: KimiMutableState<String> = KimiMutableState(""),
    val searchHistories: MutableList<String> = kimiMutableStateListOf(),
    val inDeleteSearchHistoryMode: KimiMutableState<Boolean> = KimiMutableState(false),
    val pageStatus: KimiMutableState<ChatSearchPageState> = KimiMutableState(ChatSearchPageState.SearchHistory),
    val historyItems: MutableList<HistoryChat.Item> = kimiMutableStateListOf(),
    val historyItemsGroup: MutableMap<Int, String> = kimiMutableStateMapOf(),
    val isLoadingMore: KimiMutableState<Boolean> = KimiMutableState(false)
) : BaseModel() {

    init {
        reInit()
    }

    private fun reInit() {
        // orEmpty turns a null decode result into an empty list, so nothing is added.
        searchHistories.addAll(KimiJson.decode<List<String>>(KimiKV.default.getString(KEY_SEARCH_HISTORY, "")).orEmpty())
    }

    fun updateSearchHistory() {
        updateSearchHistory(searchInput.value)
    }

    fun updateSearchHistory(query: String) {
        // 新的添加到最前面
        if (query.isEmpty()) {
            return
        }
        // Removing first means a repeated query moves to the front instead of appearing twice:
        // with [b, a], searching a gives [a, b].
        searchHistories.remove(query)
        searchHistories.add(0, query)
        // After one insert the size is at most 21, so dropping the last (oldest) entry keeps it at
        // 20.
        if (searchHistories.size > MAX_SEARCH_HISTORY) {
            searchHistories.removeAt(searchHistories.size-1)
        }
        KimiKV.default.putString(KEY_SEARCH_HISTORY, KimiJson.encode(searchHistories))
    }

    fun deleteSearchHistory(query: String) {
        searchHistories.remove(query)
        KimiKV.default.putString(KEY_SEARCH_HISTORY, KimiJson.encode(searchHistories))
    }

    fun deleteAllSearchHistory() {
        searchHistories.clear()
        // Stores an empty string, not an encoded empty list.
        KimiKV.default.putString(KEY_SEARCH_HISTORY, "")
    }

    fun updateSearchResult(newHistoryChat: HistoryChat) {
        historyItems.clear()
        historyItems.addAll(newHistoryChat.items)
    }

    fun appendSearchResult(newHistoryChat: HistoryChat) {
        historyItems.addAll(newHistoryChat.items)
        // distinctBy keeps the first occurrence, so existing ids [1, 2] plus new [2, 3] give [1,
        // 2, 3].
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
        // The list was cleared above, so reloading does not duplicate entries.
        reInit()
    }

    companion object {
        const val MAX_SEARCH_HISTORY = 20
        const val KEY_SEARCH_HISTORY = "key_cache_search_history"
    }
}
