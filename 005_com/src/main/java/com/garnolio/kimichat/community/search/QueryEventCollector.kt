/*
 * Forwards each query event to the view model's handleQueryEvent, with debug logs before and
 * after, and is callable like a function.
 */
package com.garnolio.kimichat.community.search

import com.garnolio.kimichat.common.log.Log

class QueryEventCollector(private val viewModel: CommunitySearchViewModel) {
    suspend operator fun invoke(value: CommunitySearchViewModel.CommunityQueryEvent) {
        Log.d("CommunitySearchViewModel") { "searchFlow.collectLatest ${value.query}" }
        viewModel.handleQueryEvent(value)
        Log.d("CommunitySearchViewModel") { "searchFlow.collectLatest end" }
    }
}
