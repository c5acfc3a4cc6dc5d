/*
 * Handles a tap on a search result. It records the click with its one-based position, records
 * opening the detail and saves the close-tracking parameters. Only then does it open the result's
 * URL.
 */
package com.garnolio.kimichat.search

import com.garnolio.kimi.proto.kimi.chat.v1.SearchResultBase
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.web.WebPageConfig

class NoRippleClickableAction(
    val itemIndex: Int,
    val messageItem: MessageItem,
    val searchResult: SearchResultBase,
) : () -> Unit {
    override fun invoke() {
        SearchTracker.searchN2sSearchClick(messageItem, searchResult, itemIndex + 1, "n2s_search")
        SearchTracker.searchOpenN2sDetail(messageItem, "n2s_search")
        SearchTracker.saveSearchCloseN2sDetailParams(messageItem, "n2s_search")
        openWebPage(WebPageConfig(searchResult.url))
    }
}
