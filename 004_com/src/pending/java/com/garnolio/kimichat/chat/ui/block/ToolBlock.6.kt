/*
 * Renders the fetch-URLs tool block in a chat message and handles clicks on it. fetchUrlsContent
 * builds the block through CommonToolUi, and fetchUrlsToolClick either opens a link or flips
 * state.expand. Both read the same list of FetchUrlItem, so they agree on when a block has one
 * link or several. The content reads state.expand, so a click redraws the info area.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.chat.extensions.ToolIcon
import com.garnolio.kimichat.chat.extensions.ToolStatus
import com.garnolio.kimichat.chat.model.FetchUrlItem
import com.garnolio.kimichat.web.WebPageConfig
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.fetch_urls
import kimi.shared.generated.resources.fetching_urls
import org.jetbrains.compose.resources.stringResource

// Current value of the animated progress used by the image generation loading indicator.
@Composable
private fun genImageLoadingProgress(state: State<Float>) = state.value

// A single fetched link opens directly; several links toggle the expandable list.
private fun fetchUrlsToolClick(
    state: ToolUiState,
    itemsData: State<List<FetchUrlItem>>
) {
    val items = itemsData.value
    // Exactly one item opens its page, two or more toggle the list, and zero does nothing.
    if (items.size == 1) {
        val url = items.firstOrNull()?.url.orEmpty()
        openWebPage(WebPageConfig(url = url))
        return
    }
    // An empty list leaves expand unchanged, so clicking a block with no links has no effect.
    if (items.isNotEmpty()) {
        state.expand = !state.expand
    }
}

// Fetch-URLs tool UI: the status line, the info area and the expandable list of fetched links.
@Composable
private fun fetchUrlsContent(
    isDone: Boolean,
    state: ToolUiState,
    itemsData: State<List<FetchUrlItem>>,
    stringsData: State<List<String>>
) {
    // isDone picks both the status icon state and the done or in-progress label.
    val status = if (!isDone) ToolStatus.IN_PROGRESS else ToolStatus.DONE
    // While state.expand is true the info area gets an empty tools list, so the summary strings
    // are hidden while the full list is open.
    CommonToolUi(
        state = state,
        mainArea = {
            CommonToolMainArea(
                status = status,
                icon = ToolIcon.Browser,
                text = stringResource(if (isDone) Res.string.fetch_urls else Res.string.fetching_urls)
            )
        },
        infoArea = {
            val fetchingUrl = buildAnnotatedString {
                // The single URL shows only after completion. Otherwise fetchingUrl stays an empty
                // annotated string.
                if (status.isDone && itemsData.value.size == 1) {
                    append(itemsData.value.firstOrNull()?.url.orEmpty())
                }
            }
            CommonToolInfoArea(
                it,
                tools = if (state.expand) emptyList() else stringsData.value,
                fetchingUrl = fetchingUrl
            )
        },
        fold = {
            if (itemsData.value.size <= 1) return@CommonToolUi
            LazyColumn(
                modifier = Modifier.fillMaxWidth().padding(start = 28.dp, top = 8.dp).heightIn(max = 240.dp)
            ) {
                // The fold returns early for zero or one item, so it only lists two or more links.
                // Its height is capped at 240dp.
                items(itemsData.value) { LinkComponent(it) }
            }
        }
    )
}

/**
 * One row per link: title first, then URL, each kept to one line. A null title or URL shows as
 * empty.
 */
@Composable
private fun LinkComponent(item: FetchUrlItem) {
    LinkComponentBasedLayout(
        strings = listOf(item.title.orEmpty(), item.url.orEmpty()),
        maxLines = 1,
        alignment = Alignment.CenterVertically
    )
}
