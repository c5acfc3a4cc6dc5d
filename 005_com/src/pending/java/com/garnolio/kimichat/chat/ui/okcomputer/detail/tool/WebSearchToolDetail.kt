/*
 * Shows the web search results carried by a ToolBlock as a full-size scrolling list with a
 * scrollbar laid over it. The results are pulled from the block once for each block. Each row can
 * be clicked: a click looks up the current message by id, reports it through SearchTracker and
 * then opens the result's URL. The LazyColumn and SimpleVerticalScrollBar share one list state, so
 * the bar follows the scroll position.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.detail.tool

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.search.ItemWebPage
import com.garnolio.kimichat.search.SearchTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalMessageUIData
import com.garnolio.kimichat.ui.SimpleVerticalScrollBar
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.web.WebPageConfig

@Composable
fun WebSearchToolDetail(model: ChatModel, block: ToolBlock) {
    // Keeps only contents that have a search result with a base and a non-empty URL, and
    // recomputes only when block changes. For example, three contents where one has no result and
    // one has an empty URL leave one row.
    val data = remember(block) {
        block.contents.filter { it.hasSearchResult && it.searchResult.hasBase }.map { it.searchResult.base }
            .filter { it.url.isNotEmpty() }
    }
    val messageId = LocalMessageUIData.current.id
    val listState = rememberLazyListState()

    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            content = remember<LazyListScope.() -> Unit>(data, model, messageId) {
                {
                    items(data.size) { index ->
                        ItemWebPage(
                            Modifier.fillMaxWidth().roundRippleClickable(
                                cornerRadius = 0.dp,
                                pressColor = KimiComposeTheme.colors.fillsF2
                            ) {
                                // If the model no longer has this message, the click does nothing:
                                // nothing is tracked and no page opens.
                                val messageData = model.getMessage(messageId) ?: return@roundRippleClickable
                                // The position is reported 1-based, so the first row sends 1.
                                SearchTracker.searchN2sSearchClick(
                                    messageData,
                                    data[index],
                                    index + 1,
                                    "n2s_search"
                                )

                                SearchTracker.searchOpenN2sDetail(
                                    messageData,
                                    "n2s_search"
                                )

                                SearchTracker.saveSearchCloseN2sDetailParams(
                                    messageData,
                                    "n2s_search"
                                )
                                // The page opens only after the three tracker calls, which all
                                // pass the same "n2s_search" label.
                                openWebPage(WebPageConfig(data[index].url))
                            }.padding(16.dp),
                            data[index]
                        )

                        // Dividers go only between rows: with 3 results, rows 0 and 1 get one and
                        // row 2 does not.
                        if (index != data.size - 1) {
                            HorizontalDivider(
                                modifier = Modifier.padding(horizontal = 16.dp),
                                thickness = 0.5f.dp,
                                color = KimiComposeTheme.colors.separatorsS1
                            )
                        }
                    }
                }
            },
        )

        // It is drawn after the list inside the Box, so it sits on top of the list, and it is
        // shifted 2dp to the left.
        SimpleVerticalScrollBar(
            Modifier.offset(x = (-2).dp),
            listState,
            true,
            KimiComposeTheme.colors.maskBgLight
        )
    }
}
