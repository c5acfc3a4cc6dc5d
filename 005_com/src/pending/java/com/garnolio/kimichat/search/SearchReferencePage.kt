/*
 * Shows, in a modal bottom sheet, the search chunks a chat message used as references.
 * SearchReferencePage hosts the sheet and stacks Title over Content; both read the same
 * usedSearchChunks list, so the header count matches the rows below. Tapping a row opens that
 * chunk's URL and reports its 1-based position.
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
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.ui.refs.ShowTextImageSloganItem
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.getKimiWindowSize
import com.garnolio.kimichat.openWebPage
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.sheet.KimiModalBottomSheet
import com.garnolio.kimichat.web.WebPageConfig
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.search_source_list_vc_title
import org.jetbrains.compose.resources.stringResource

/**
 * visible goes straight to the sheet, so the caller controls showing and hiding; onClose defaults
 * to doing nothing.
 */
@Composable
fun SearchReferencePage(
    visible: Boolean,
    messageItem: MessageItem,
    onClose: () -> Unit = {}
) {
    val width = WidgetWidthSize.BIG
    // The sheet is at most WidgetWidthSize.BIG wide but fills narrower screens, and its height is
    // half the window, for example 400 dp on an 800 dp window.
    KimiModalBottomSheet(
        modifier = Modifier.widthIn(max = width).fillMaxWidth(),
        visible = visible,
        heightDp = getKimiWindowSize().heightDp / 2,
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        onClose = { onClose() }
    ) {
        Column {
            Title(messageItem)
            Content(messageItem)
        }
    }
}

/**
 * The used-chunk count is the string's format argument, so an empty list gives a title with a
 * count of zero.
 */
@Composable
private fun Title(messageItem: MessageItem) {
    KimiText(
        text = stringResource(Res.string.search_source_list_vc_title, messageItem.data.refs.usedSearchChunks.size),
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 12.dp, bottom = 8.dp),
        color = KimiComposeTheme.colors.labelsPrimary,
        style = KimiComposeTheme.typography.uiT2Emphasized)
}

@Composable
private fun Content(messageItem: MessageItem) {
    LazyColumn {
        // index is zero-based, so the tracker gets index + 1 and the first row is reported as
        // position 1. On click the page is opened first, then the tap is recorded.
        itemsIndexed(messageItem.data.refs.usedSearchChunks) {
                index, searchChunkBrief ->
            Row(modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .roundRippleClickable(
                    cornerRadius = 4.dp,
                    pressColor = KimiComposeTheme.colors.fillsF2,
                    onClick = {
                        openWebPage(WebPageConfig(searchChunkBrief.base.url))
                        SearchTracker.sidebarReferenceClick(messageItem, index + 1)
                    })
                .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically) {
                // 图标
                SearchAvatar(searchChunkBrief.base.iconUrl)
                // 标题
                val title = searchChunkBrief.base.title
                // Falls back to the snippet when the title is empty or only whitespace. weight(1f)
                // gives this text the space left by the avatar, spacer and site name, and it is
                // cut to one line.
                KimiText(
                    modifier = Modifier.weight(1f),
                    text = if (title.isBlank()) searchChunkBrief.base.snippet else title,
                    style = KimiComposeTheme.typography.uiT2,
                    color = KimiComposeTheme.colors.labelsPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // Keeps 8 dp between title and site name. The site name is capped at 120 dp so a
                // long name cannot squeeze out the title.
                Spacer(modifier = Modifier.width(8.dp))
                // 网站来源
                KimiText(
                    modifier = Modifier.widthIn(max = 120.dp).padding(end = 4.dp),
                    text = searchChunkBrief.base.siteName,
                    style = KimiComposeTheme.typography.uiT2,
                    color = KimiComposeTheme.colors.labelsTertiary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // Site quality is drawn last, at the row's trailing end.
                ShowTextImageSloganItem(searchChunkBrief.base.siteQuality)
            }
        }
    }
}
