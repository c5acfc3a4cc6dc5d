/*
 * Renders a chat message's search section as a status title row above a horizontally scrolling row
 * of result cards, both built from the section's search_plus entries. SearchSectionV2 counts the
 * entries whose type is "get_res" and hands that count to the title. The title picks an icon and
 * text from the section's searching, answering or done state. Once results exist, the title offers
 * a link that fills model.searchDetailState for the detail panel. The card row goes through
 * getSearchListV2, which also keeps "unknown" entries, so there can be more cards than counted
 * results. Showing or clicking a card reports to SearchTracker with a 1-based rank, and a click
 * also opens the result's URL.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.foundation.Image
import com.garnolio.kimichat.web.WebPageConfig
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage

import com.garnolio.kimichat.GifImage
import com.garnolio.kimi.proto.kimi.chat.v1.SearchFileType
import com.garnolio.kimi.proto.kimi.chat.v1.SearchResultBase
import com.garnolio.kimichat.ui.components.rememberGifImageState
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.SearchPlusItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.SearchDetailState
import com.garnolio.kimichat.search.SearchTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.openWebPage

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_action_done
import kimi.composeapp.generated.resources.icon_arrow_right
import kimi.composeapp.generated.resources.icon_default_seach_list
import kimi.composeapp.generated.resources.search_title_answer
import kimi.composeapp.generated.resources.search_title_none
import kimi.composeapp.generated.resources.search_title_start_res_v2

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun SearchSectionV2(modifier: Modifier = Modifier, model: ChatModel, item: MessageItem, section: Segment.Zone.Section) {
    // Copies search_plus once, and the same list feeds both the result count and the card row.
    val itemSearch = section.search_plus.toList()
    // Only "get_res" entries count as results; for example, types get_res, unknown, get_res give 2
    // here, while the card row below shows 3 cards.
    val count = itemSearch.count { it.msg.type == "get_res" }
    Column(modifier = modifier.fillMaxWidth().padding(bottom = 16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        SearchSectionTitleV2(model, section, item, count)
        SearchSectionListV2(item, itemSearch)
    }
}

// Same section without a modifier, for callers that pass the model first.
@Composable
fun SearchSectionV2(model: ChatModel, item: MessageItem, section: Segment.Zone.Section) {
    SearchSectionV2(modifier = Modifier, model = model, item = item, section = section)
}

@Composable
private fun SearchSectionTitleV2(model: ChatModel, section: Segment.Zone.Section, item: MessageItem, count: Int) {
    Row(modifier = Modifier.fillMaxWidth().height(26.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The animations appear only while the message is streaming or being canceled. A
            // finished message falls through to the static done icon, or to no icon when the
            // section is not done.
            if (section.isSearching() && item.isStreamingOrCancelingMessage()) {
                GifImage(modifier = Modifier.padding(end = 4.dp).size(20.dp).offset(y = 1.dp), state = rememberGifImageState(gifResId = Res.getUri("drawable/animation_searching.webp")))
            } else if (section.isAnswering() && item.isStreamingOrCancelingMessage()) {
                // repeat = false plays the done animation once, instead of looping like the
                // searching animation.
                GifImage(modifier = Modifier.padding(end = 4.dp).size(20.dp).offset(y = 1.dp), state = rememberGifImageState(gifResId = Res.getUri("drawable/animation_search_done.webp"), repeat = false))
            } else if (section.isSearchDone()) {
                Image(painter = painterResource(Res.drawable.icon_action_done), contentDescription = "icon_search_done", modifier = Modifier.padding(end = 4.dp).size(20.dp).offset(y = 1.dp))
            }

            // Any result count wins the text choice. With zero results, the done state shows the
            // none text and every other state shows the start text.
            if (count > 0) {
                KimiText(text = stringResource(Res.string.search_title_answer, count), textAlign = TextAlign.Center, style = TextStyle(color = KimiComposeTheme.colors.textSecondary, fontSize = 16.sp, fontWeight = FontWeight(400)))
            } else {
                if (section.isSearchDone()) {
                    KimiText(text = stringResource(Res.string.search_title_none), textAlign = TextAlign.Center, style = TextStyle(color = KimiComposeTheme.colors.textSecondary, fontSize = 16.sp, fontWeight = FontWeight(400)))
                } else {
                    KimiText(text = stringResource(Res.string.search_title_start_res_v2), textAlign = TextAlign.Center, style = TextStyle(color = KimiComposeTheme.colors.textSecondary, fontSize = 16.sp, fontWeight = FontWeight(400)))
                }
            }
        }
        // The detail link needs at least one result and a section that is answering or done, and
        // it is hidden inside the desktop floating window.
        if ((section.isAnswering() || section.isSearchDone()) && count > 0 && !model.inDesktopFloatingWindow) {
            Row(modifier = Modifier.noRippleClickable {
                SearchTracker.searchSideBarOpen(messageItem = item)
                // Applies the same "get_res" rule as count, so the panel lists exactly the entries
                // the title counted.
                val searchList = section.search_plus.filter { it.msg.type == "get_res" }
                // Replaces the panel state as a whole with show = true, the converted results and
                // the source message.
                model.searchDetailState = SearchDetailState(show = true, items = searchList.map { it.toSearchResultBase() }.toMutableList(), messageItem = item)
                // Stay-time tracking starts only after the open event is logged and the panel
                // state is set.
                SearchTracker.startTrackStayTime(item)
            }, verticalAlignment = Alignment.CenterVertically) {
                KimiText(text = "网页详情", style = TextStyle(color = KimiComposeTheme.colors.textBrand, fontSize = 16.sp, fontWeight = FontWeight(400), lineHeight = 26.sp), softWrap = false, overflow = TextOverflow.Ellipsis)
                Icon(painter = painterResource(Res.drawable.icon_arrow_right), tint = KimiComposeTheme.colors.iconBrandNormal, modifier = Modifier.size(24.dp), contentDescription = "", )
            }
        }
    }
}


@Composable
fun SearchSectionListV2(item: MessageItem, itemSearch: List<SearchPlusItem>) {
    // The remember key compares lists by equality, so the filtering reruns when the entries
    // change, not merely because a new list instance arrives.
    val searchList = remember(itemSearch) {
        getSearchListV2(itemSearch)
    }
    LazyRow(modifier = Modifier.fillMaxWidth().padding(top = 16.dp)) {
        // Cards are addressed by position, so the index serves as the lookup, the effect key and
        // the tracking rank.
        items(searchList.size) { index ->
            DisposableEffect(key1 = index) {
                // Fires when a card enters composition. LazyRow disposes cards scrolled out of
                // view, so scrolling a card back in logs its show event again. The rank is
                // 1-based: the first card reports 1.
                SearchTracker.searchN2sSearchShow(messageItem = item, rank = index + 1, enterMethod = "n2s_list")
                // There is nothing to release; the effect exists only for its entry-side logging.
                onDispose {  }
            }
            val searchItem = searchList[index]

            SearchItemV2(index, item, searchItem)
            if (index < itemSearch.size - 1) {
                Spacer(modifier = Modifier.width(8.dp))
            }
        }
    }
}

@Composable
private fun SearchItemV2(index: Int, item: MessageItem, searchItem: SearchItem) {
    // Fixed 128 by 96 dp card. SpaceBetween pins the title to the top and the site row to the
    // bottom.
    Column(modifier = Modifier.size(128.dp, 96.dp).background(KimiComposeTheme.colors.surface02, shape = RoundedCornerShape(10.dp)).padding(horizontal = 8.dp, vertical = 12.dp)
        .noRippleClickable {
            // Logs the click with a SearchResultBase built only from the card's title, URL, site
            // name and icon, with no snippet or file type. The detail-open event and the saved
            // close parameters follow, and only then does the page open.
            SearchTracker.searchN2sSearchClick(messageItem = item, searchResultBase = SearchResultBase(title = searchItem.title, url = searchItem.url, siteName = searchItem.siteName, iconUrl = searchItem.icon), rank = index + 1, enterMethod = "n2s_banner")
            SearchTracker.searchOpenN2sDetail(messageItem = item, enterMethod = "n2s_banner")
            SearchTracker.saveSearchCloseN2sDetailParams(messageItem = item, enterMethod = "n2s_banner")
            openWebPage(WebPageConfig(url = searchItem.url))
        }, verticalArrangement = Arrangement.SpaceBetween) {
        // Titles longer than two lines end with an ellipsis; unknown entries show their
        // placeholder title here.
        KimiText(
            text = searchItem.title,
            style = TextStyle(color = KimiComposeTheme.colors.textPrimary, fontSize = 14.sp, fontWeight = FontWeight(600), lineHeight = 22.sp),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
            // The same default drawable shows while loading, when loading fails, and when the icon
            // model is null.
            AsyncImage(searchItem.icon,
                contentDescription = "search link",
                modifier = Modifier.padding(end = 8.dp).size(16.dp).clip(CircleShape),
                placeholder = painterResource(Res.drawable.icon_default_seach_list),
                error = painterResource(Res.drawable.icon_default_seach_list),
                fallback = painterResource(Res.drawable.icon_default_seach_list),
                contentScale = ContentScale.Crop
            )
            // softWrap = false keeps the site name on one line, cut with an ellipsis at the card
            // edge.
            KimiText(
                text = searchItem.siteName,
                style = TextStyle(color = KimiComposeTheme.colors.textCaption, fontSize = 12.sp, fontWeight = FontWeight(400), lineHeight = 18.sp),
                softWrap = false,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}


// Receiver form of getSearchListV2, for callers that hold the list.
@JvmName("getSearchListV2Of")
fun List<SearchPlusItem>.getSearchListV2(): List<SearchItem> = getSearchListV2(this)

// Keeps only result entries and unknown entries; unknown ones get a placeholder title.
fun getSearchListV2(items: List<SearchPlusItem>): List<SearchItem> {
    // Keeps search_plus order and drops entries of every other type. For example, get_res(A),
    // other, unknown(B) gives two items: A with its own title, and B titled "Unknown" but keeping
    // its icon, URL and site name.
    return items.filter { it.msg.type == "unknown" || it.msg.type == "get_res" }.map {
        SearchItem(
            it.msg.icon,
            if (it.msg.type == "unknown") {
                "Unknown"
            } else {
                it.msg.title
            },
            it.msg.url,
            it.msg.siteName
        )
    }
}

// The detail panel takes proto search results, so each search_plus entry is carried over field by
// field; a PDF entry keeps its file type.
private fun SearchPlusItem.toSearchResultBase(): SearchResultBase = SearchResultBase(
    title = msg.title,
    url = msg.url,
    siteName = msg.siteName,
    iconUrl = msg.icon,
    snippet = msg.snippet,
    _fileType = if (msg.isPdf) SearchFileType.SEARCH_FILE_TYPE_PDF else null,
)
