/*
 * Shows a bottom sheet that lists the search results a chat message used, with a title giving
 * their count and one tappable row per result. SearchReferencePage wraps Title and Content in a
 * modal sheet. Both read the same list, messageItem.data.refs.usedSearchChunks, so the count and
 * the rows always match. Tapping a row passes that result's base data to onSearchReferenceClick,
 * which opens its URL, and dismissing the sheet calls onClose.
 */
package com.garnolio.kimichat.search

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.garnolio.kimi.proto.kimi.chat.v1.SearchResultBase
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.web.WebPageConfig
import com.garnolio.kimichat.chat.ui.refs.ShowTextImageSloganItem
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.sheet.KimiModalBottomSheet

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.search_source_list_vc_title

import org.jetbrains.compose.resources.stringResource

@Composable
fun SearchReferencePage(
    visible: Boolean,
    messageItem: MessageItem,
    onClose: () -> Unit = {}
) {
    // maxHeight is half the window height in dp, for example 400 on an 800dp-tall window. Only the
    // top corners are rounded, so the sheet sits flush against the bottom edge.
    KimiModalBottomSheet(
        modifier = Modifier
            .widthIn(max = WidgetWidthSize.BIG)
            .fillMaxWidth(),
        initOpenBottomSheet = visible,
        maxHeight = getKimiWindowSize().heightDp / 2,
        shape = RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp),
        onDismissRequest = { onClose() }
    ) {
        Column {
            Title(messageItem)
            Content(messageItem)
        }
    }
}

@Composable
private fun Title(
    messageItem: MessageItem
) {
    // The list size is the string's format argument, so an empty list still renders a title
    // showing 0.
    KimiText(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 12.dp, bottom = 8.dp),
        text = stringResource(Res.string.search_source_list_vc_title, messageItem.data.refs.usedSearchChunks.size),
        color = KimiComposeTheme.colors.labelsPrimary,
        style = KimiComposeTheme.typography.uiT2Emphasized,
    )
}

@Composable
private fun Content(
    messageItem: MessageItem
) {
    LazyColumn {
        val components = messageItem.data.refs.usedSearchChunks
        // Each used chunk gets one 48dp row, and only its base field is read. Items carry no key,
        // so rows are identified by position.
        itemsIndexed(components) { index, brief ->
            val info = brief.base
            // The clickable ripple comes before the horizontal padding, so the tap area and the
            // ripple span the full row width, including the 16dp insets.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp)
                    .roundRippleClickable(
                        cornerRadius = 4.dp,
                        pressColor = KimiComposeTheme.colors.fillsF2
                    ) {
                        onSearchReferenceClick(info, messageItem, index)
                    }
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                SearchAvatar(info.iconUrl)
                // Fall back to the snippet when the result has no title
                KimiText(
                    text = info.title.ifBlank { info.snippet },
                    modifier = Modifier.weight(1f),
                    color = KimiComposeTheme.colors.labelsPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiT2,
                )
                // The title has weight 1f, so it is measured after the site name, which is capped
                // at 120dp. A long title therefore truncates to whatever width is left.
                Spacer(Modifier.width(8.dp))
                KimiText(
                    text = info.siteName,
                    modifier = Modifier
                        .widthIn(max = 120.dp)
                        .padding(end = 4.dp),
                    color = KimiComposeTheme.colors.labelsTertiary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiT2,
                )
                // The quality badge comes last, after the site name's 4dp end padding.
                ShowTextImageSloganItem(info.siteQuality)
            }
        }
    }
}

/**
 * Opens the tapped search result in the browser. An empty URL opens nothing.
 */
private fun onSearchReferenceClick(info: SearchResultBase, messageItem: MessageItem, index: Int) {
    if (info.url.isNotEmpty()) {
        // Only the URL is set here, and every other WebPageConfig setting keeps its default.
        openWebPage(WebPageConfig(url = info.url))
    }
}
