/*
 * Click handler for a web page search result. It logs the click, the detail opening and the
 * close-detail parameters, then opens the url. With singleClick set, the same work runs as
 * ItemWebPageOpenAction through singleClickAction.
 */
package com.garnolio.kimichat.search

import com.garnolio.kimi.proto.kimi.chat.v1.SearchResultBase
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.web.WebPageConfig
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.ui.singleClickAction

class ItemWebPageClick(
    private val singleClick: Boolean,
    private val messageItem: MessageItem,
    private val itemIndex: Int,
    private val url: String,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { ItemWebPageOpenAction(messageItem, itemIndex, url).invoke() }
        } else {
            // itemIndex is zero-based, and the tracker gets a one-based position, so index 0 is
            // reported as 1.
            SearchTracker.searchN2sSearchClick(messageItem, SearchResultBase(url = url), itemIndex + 1, "n2s_search")
            SearchTracker.searchOpenN2sDetail(messageItem, "n2s_search")
            SearchTracker.saveSearchCloseN2sDetailParams(messageItem, "n2s_search")
            openWebPage(WebPageConfig(url = url))
        }
    }
}
