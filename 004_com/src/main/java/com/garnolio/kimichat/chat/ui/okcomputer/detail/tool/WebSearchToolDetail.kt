/*
 * Shows the search results of a web search tool call as a scrollable list with a thin scroll bar
 * laid over it. The composable reduces the tool block's contents to search result bases and draws
 * each one as a clickable row. A click passes the row's position and the message id from
 * LocalMessageUIData to a private ChatModel extension. That extension logs the click, reports it
 * to ChatTracker with the current session and asks appService to open the page.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.tool

import com.garnolio.kimi.proto.kimi.chat.v1.SearchResultBase
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.web.WebPageConfig
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock
import com.garnolio.kimichat.search.ItemWebPage
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.SimpleVerticalScrollBar
import com.garnolio.kimichat.ui.roundRippleClickable

@Composable
internal fun WebSearchToolDetail(model: ChatModel, toolBlock : ToolBlock) {
    // Only search results that carry a base with a non-empty URL are shown
    val webPages = remember(toolBlock) {
        toolBlock.contents.filter {
            it.hasSearchResult && it.searchResult.hasBase
        }.map {
            it.searchResult.base
        }.filter {
            it.url.isNotEmpty()
        }
    }
    val messageId = LocalMessageUIData.current.id
    val listState = rememberLazyListState()
    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(modifier = Modifier.fillMaxSize(), state = listState){
            // The index is the position in the filtered list, not in toolBlock.contents: if the
            // first of three contents has no base, the second content becomes index 0.
            items(webPages.size){index ->
                val webPage = webPages[index]
                ItemWebPage(modifier = Modifier
                    .fillMaxWidth()
                    .roundRippleClickable(cornerRadius = 0.dp, pressColor = KimiComposeTheme.colors.fillsF2) {
                        model.openSearchResult(messageId, webPage, index)
                    }
                    .padding(16.dp),
                    item = webPage)
                // Dividers go only between rows, so three pages get dividers after indices 0 and
                // 1.
                if (index != webPages.size - 1) {
                    HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), 0.5.dp, KimiComposeTheme.colors.separatorsS1)
                }
            }
        }
        // Sharing listState with the LazyColumn lets the scroll bar follow the list's scroll
        // position.
        SimpleVerticalScrollBar(Modifier.offset(x = (-2).dp), listState, true, KimiComposeTheme.colors.maskBgLight)
    }
}

/**
 * Opens a search result of the tool in the web page, reporting its rank (its [index] in the shown
 * list) for the current chat. [messageId] names the message the tool call belongs to.
 */
private fun ChatModel.openSearchResult(messageId: String, page: SearchResultBase, index: Int) {
    Log.i("WebSearchToolDetail") { "open search result $index of message $messageId" }
    ChatTracker.searchClick(index, currentSession)
    // An empty title falls back to a fixed default title.
    appService.openWebPageImpl(WebPageConfig(url = page.url, title = page.title.ifEmpty { "Kimi" }))
}
