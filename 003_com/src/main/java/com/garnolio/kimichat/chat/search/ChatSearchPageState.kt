/*
 * Three page states for chat search: the history list, a search in progress, and results with an
 * error flag.
 */
package com.garnolio.kimichat.chat.search

sealed interface ChatSearchPageState {

    // 搜索历史
    data object SearchHistory : ChatSearchPageState

    // 正在搜索
    data object Searching : ChatSearchPageState

    // 展示搜索结果
    data class SearchResult(val error: Boolean) : ChatSearchPageState
}
