/*
 * Records the n2s_search click, the detail opening and the close-detail parameters for a web
 * result, then opens its url.
 */
package com.garnolio.kimichat.search

import com.garnolio.kimi.proto.kimi.chat.v1.SearchResultBase
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.web.WebPageConfig
import com.garnolio.kimichat.openWebPage

class ItemWebPageOpenAction(
    private val messageItem: MessageItem,
    private val itemIndex: Int,
    private val url: String,
) : () -> Unit {
    override fun invoke() {
        // Only the url is filled into SearchResultBase, and the position is itemIndex + 1, so
        // index 2 is sent as 3.
        SearchTracker.searchN2sSearchClick(messageItem, SearchResultBase(url = url), itemIndex + 1, "n2s_search")
        SearchTracker.searchOpenN2sDetail(messageItem, "n2s_search")
        SearchTracker.saveSearchCloseN2sDetailParams(messageItem, "n2s_search")
        openWebPage(WebPageConfig(url = url))
    }
}
