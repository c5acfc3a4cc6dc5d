/*
 * Defines the search page's states: history, in progress, and two result kinds that each carry
 * only an error flag.
 */
package com.garnolio.kimichat.community.search

sealed class CommunitySearchPageState {
    data object SearchHistory : CommunitySearchPageState()

    data object Searching : CommunitySearchPageState()

    data class SearchResult(
        val error: Boolean
    ) : CommunitySearchPageState()

    data class QueryResult(
        val error: Boolean
    ) : CommunitySearchPageState()
}
