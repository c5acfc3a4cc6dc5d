/*
 * Holds the state of a chat search screen: the query text, a most-recent-first list of past
 * queries, the page mode and the paged search results. The history list is loaded from key-value
 * storage as a JSON string when the model is built and again after clear. Each change to the
 * history is written back to the same key. Results are replaced by updateSearchResult or extended
 * by appendSearchResult.
 */
package com.garnolio.kimichat.chat.search

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListChatsResponse
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.json.KimiJson
import com.garnolio.kimichat.common.json.KimiJsonElement
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.encodeToJsonElement

data class ChatSearchModel(

    val searchInput: KimiMutableState<String> = KimiMutableState(""),
    val searchHistories: MutableList<String> = kimiMutableStateListOf(),
    val inDeleteSearchHistoryMode: KimiMutableState<Boolean> = KimiMutableState(false),
    val pageStatus: KimiMutableState<ChatSearchPageState> = KimiMutableState(ChatSearchPageState.SearchHistory),

    // true when requesting more data
    val isLoadingMore: KimiMutableState<Boolean> = KimiMutableState(false),

) : BaseModel() {


    // 搜索结果
    private val historyItemsState = KimiMutableState(ListChatsResponse())
    /**
     * Results are always swapped as whole objects through historyItemsState and are never edited
     * in place.
     */
    var historyItems: ListChatsResponse
        get() = historyItemsState.value
        set(value) {
            historyItemsState.value = value
        }

    init {
        // 初始化，从缓存中取数据
        reInit()
    }

    /**
     * Adds to whatever the list already holds without clearing it first, so clear empties the list
     * before calling this. A missing, empty or undecodable stored string adds nothing.
     */
    private fun reInit() {
        val searchHistory = KimiKV.default.getString(KEY_SEARCH_HISTORY, "")
        val searchHistoryList = try {
            if (searchHistory.isNullOrEmpty()) null else KimiJson.json.decodeFromString<List<String>?>(searchHistory)
        } catch (e: Throwable) {
            // Only the first 100 characters of the stored string are logged.
            Log.e("KimiJson") { "decodeListEfficientError error:${e.message},input:${searchHistory?.take(100)}" }
            null
        }
        searchHistories.addAll(searchHistoryList ?: listOf())
    }

    fun updateSearchHistory() {
        updateSearchHistory(searchInput.value)
    }

    fun updateSearchHistory(value: String) {
        if (value.isEmpty()) {
            return
        }
        // Removing the query first moves a repeated query to the front instead of duplicating it.
        // For example, ["b","a"] plus "a" becomes ["a","b"].
        searchHistories.remove(value)
        searchHistories.add(0, value)
        // Drops the last entry, which is the oldest, once the size passes MAX_SEARCH_HISTORY.
        if (searchHistories.size > MAX_SEARCH_HISTORY) {
            searchHistories.removeAt(searchHistories.size - 1)
        }
        // If encoding fails, an empty string is stored, and reInit reads that as no history.
        val cacheValue = try {
            if (searchHistories is KimiJsonElement) {
                searchHistories.encodeString()
            } else {
                KimiJson.json.encodeToJsonElement(searchHistories).toString()
            }
        } catch (e: Throwable) {
            Log.e("KimiJson") { "encodeSearchHistoryError error:${e.message}" }
            ""
        }
        KimiKV.default.putString(KEY_SEARCH_HISTORY, cacheValue)
    }

    fun deleteSearchHistory(value: String) {
        searchHistories.remove(value)
        val json = try {
            if (searchHistories is KimiJsonElement) {
                searchHistories.encodeString()
            } else {
                KimiJson.json.encodeToJsonElement(searchHistories).toString()
            }
        } catch (e: Throwable) {
            Log.e("KimiJson") { "encodeSearchHistoryError error:${e.message}" }
            ""
        }
        KimiKV.default.putString(KEY_SEARCH_HISTORY, json)
    }

    fun deleteAllSearchHistory() {
        searchHistories.clear()
        // Stores an empty string rather than removing the key, and reInit treats that as no
        // history.
        KimiKV.default.putString(KEY_SEARCH_HISTORY, "")
    }

    fun updateSearchResult(result: ListChatsResponse) {
        historyItems = result
    }

    fun appendSearchResult(result: ListChatsResponse) {
        val old = historyItems.newBuilder()
        // The new page's chats are appended after the existing ones. The next page token comes
        // from the latest response, so the next load continues from there.
        old.chats = (old.chats + result.newBuilder().chats).toMutableList()
        old.nextPageToken = result.nextPageToken
        historyItems = old.build()
    }

    /**
     * Resets the query, mode and results, then reloads the stored history, so saved queries
     * survive a clear.
     */
    override fun clear() {
        searchInput.value = ""
        searchHistories.clear()
        inDeleteSearchHistoryMode.value = false
        pageStatus.value = ChatSearchPageState.SearchHistory
        historyItems = ListChatsResponse()
        reInit()
    }

    companion object {
        val MAX_SEARCH_HISTORY = 20
        val KEY_SEARCH_HISTORY = "key_cache_search_history"
    }
}
