/*
 * Draws a rounded card for one search section of a chat message, holding a single tappable header
 * row. SearchSectionV3 counts the section's "get_res" entries and hands them to the header. The
 * header shows a status icon, a title and a stack of up to five site icons that slide in, ending
 * in an arrow. Tapping the header hides the keyboard and publishes a SearchDetailState on the
 * model. That state lists the same "get_res" entries, turned into proto results by the extension
 * at the end. It also starts stay-time tracking.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImagePainter
import coil3.compose.rememberAsyncImagePainter

import com.garnolio.kimichat.GifImage
import com.garnolio.kimichat.getImageBuilder
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.SearchPlusItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.SearchDetailState
import com.garnolio.kimi.proto.kimi.chat.v1.SearchFileType
import com.garnolio.kimi.proto.kimi.chat.v1.SearchResultBase
import com.garnolio.kimichat.ui.components.rememberGifImageState
import com.garnolio.kimichat.search.SearchTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_action_done
import kimi.composeapp.generated.resources.icon_arrow_right
import kimi.composeapp.generated.resources.search_title_answer
import kimi.composeapp.generated.resources.search_title_none
import kimi.composeapp.generated.resources.search_title_start_res_v2

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun SearchSectionV3(model: ChatModel, item: MessageItem, section: Segment.Zone.Section) {
    // Snapshot of every entry. Only "get_res" entries are counted, so with three entries of which
    // two are "get_res" the title reports 2.
    val list = section.search_plus.toList()
    val searchListV2 = list.filter { it.msg.type == "get_res" }
    val count = searchListV2.size
    Column(
        Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp)
            .background(KimiComposeTheme.colors.bubbleContainerSurface, RoundedCornerShape(12.dp))
    ) {
        // The full, unfiltered list goes along with the count, because the icon stack is built
        // from the whole list while the title uses only the count.
        SearchSectionTitleV3(model, section, item, count, list)
    }
}

@Composable
private fun SearchSectionTitleV3(
    model: ChatModel,
    section: Segment.Zone.Section,
    item: MessageItem,
    count: Int,
    list: List<SearchPlusItem>
) {
    // Rebuilt only when the list changes. Icons repeated across entries collapse to one, blank
    // icons are dropped and at most five remain. For example, icons [a, a, "", b] become [a, b].
    val realIconList = remember(list) {
        list.getSearchListV2().distinctBy { it.icon }.filter { it.icon.isNotEmpty() }.take(5)
    }

    Box(
        Modifier
            .fillMaxWidth()
            .height(42.dp)
            .roundRippleClickable(cornerRadius = 12.dp) {
                // Tracking runs before the keyboard is hidden and the panel state is set, and the
                // stay-time timer starts last.
                SearchTracker.searchSideBarOpen(messageItem = item)
                model.setKeyboard(false)
                // The items are refiltered from section.search_plus at tap time rather than taken
                // from the remembered list. The panel therefore gets whatever entries the section
                // holds when it is tapped.
                model.searchDetailState = SearchDetailState(
                    show = true,
                    items = section.search_plus.filter { it.msg.type == "get_res" }
                        .map { it.toSearchResultBase() }.toMutableList(),
                    messageItem = item
                )
                // 埋点 停留时长
                SearchTracker.startTrackStayTime(item)
            },
        contentAlignment = Alignment.CenterStart
    ) {
        Row(Modifier.padding(start = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            // The checks run in order, so searching wins over answering. Both animations appear
            // only while the message is streaming or cancelling. The done check mark shows when
            // neither animated case applied, and otherwise no icon is drawn.
            if (section.isSearching() && item.isStreamingOrCancelingMessage()) {
                GifImage(
                    Modifier
                        .padding(end = 4.dp)
                        .size(20.dp)
                        .offset(y = 1.dp),
                    rememberGifImageState(gifResId = Res.getUri("drawable/animation_searching.webp"))
                )
            } else if (section.isAnswering() && item.isStreamingOrCancelingMessage()) {
                // Played once, not looped, so it settles on its last frame.
                GifImage(
                    Modifier
                        .padding(end = 4.dp)
                        .size(20.dp)
                        .offset(y = 1.dp),
                    rememberGifImageState(gifResId = Res.getUri("drawable/animation_search_done.webp"), repeat = false)
                )

            } else if (section.isSearchDone()) {
                Image(
                    painterResource(Res.drawable.icon_action_done),
                    contentDescription = "icon_search_done",
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .size(20.dp)
                        .offset(y = 1.dp)
                )
            }
            // A positive count wins even once the search is done. With count 4 the answer string
            // gets 4. With count 0 and the search done, the "none" string is used. With count 0
            // otherwise, the start string is shown.
            val text = when {
                count > 0 -> {
                    stringResource(Res.string.search_title_answer, count)
                }

                section.isSearchDone() -> {
                    stringResource(Res.string.search_title_none)
                }

                else -> {
                    stringResource(Res.string.search_title_start_res_v2)
                }
            }
            Text(
                text,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = KimiComposeTheme.colors.textSecondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400)
                )
            )
        }
        // Right-aligned stack where the icons sit under the arrow, each pushed left by a growing
        // end padding.
        Box(
            Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 8.dp), contentAlignment = Alignment.TopStart
        ) {
            // Starts at 0 on every recomposition, because the remembered value is only read into a
            // local var. It then grows by 16 within one pass.
            var itemOffset = remember { 0 }
            var delay = 0
            // Starts false so the icons enter hidden. Flipping it to true after composition makes
            // each AnimatedVisibility run its enter slide.
            val state = remember { mutableStateOf(false) }
            val size = realIconList.size
            for (i in 0 until size) {
                // One effect per icon, each keyed on Unit, so each runs once when it enters
                // composition and sets the shared flag.
                LaunchedEffect(Unit) {
                    state.value = true
                }
                val painter = rememberAsyncImagePainter(
                    getImageBuilder().data(realIconList[i].icon).build()
                )
                // Only icons that have finished loading are drawn, and only they advance the
                // offset, so icons still loading or failed leave no gap. With three loaded icons
                // the end paddings are 24, 40 and 56 dp.
                if (painter.state.value is AsyncImagePainter.State.Success) {
                    Box(
                        Modifier
                            .align(Alignment.TopEnd)
                            .padding(end = (itemOffset + 24).dp), contentAlignment = Alignment.TopStart
                    ) {
                        // The 22 dp circles step 16 dp apart and so overlap by 6 dp. The 2 dp
                        // border in the card colour keeps neighbours visibly separate.
                        Box(
                            modifier = Modifier
                                .align(Alignment.CenterStart)
                                .size(22.dp)
                                .border(2.dp, KimiComposeTheme.colors.bubbleContainerSurface, RoundedCornerShape(45))
                                .clip(CircleShape)
                                .background(KimiComposeTheme.colors.bubbleContainerSurface),
                        ) {
                            // Each icon slides in from the right over 300 ms, delayed by twice its
                            // offset in milliseconds: 0, 32 and 64 ms for the first three loaded
                            // icons.
                            androidx.compose.animation.AnimatedVisibility(
                                visible = state.value,
                                enter = slideInHorizontally(animationSpec = tween(300, itemOffset * 2)) { it },
                            ) {
                                Image(
                                    modifier = Modifier.fillMaxSize(),
                                    painter = painter,
                                    contentDescription = "search link",
                                    contentScale = ContentScale.Crop,
                                )
                            }
                        }
                        // The increment comes after this icon's content, so only the next loaded
                        // icon gets the wider padding and longer delay.
                        itemOffset += 16
                        delay += 100
                    }
                }
            }
            // The 24 dp arrow sits at the top end, which is why the first icon starts 24 dp from
            // the right edge.
            Icon(
                painterResource(Res.drawable.icon_arrow_right),
                contentDescription = "",
                modifier = Modifier
                    .size(24.dp)
                    .align(Alignment.TopEnd),
                tint = KimiComposeTheme.colors.iconBrandNormal
            )
        }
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
