/*
 * Three states the search page can be in, with SearchResult carrying an error flag.
 */
package com.garnolio.kimichat.chat.ui.search

/**
 * 聊天页面搜索页面的状态
 */
sealed interface ChatSearchPageState {

    data object SearchHistory : ChatSearchPageState

    data object Searching : ChatSearchPageState

    data class SearchResult(val error: Boolean) : ChatSearchPageState
}
