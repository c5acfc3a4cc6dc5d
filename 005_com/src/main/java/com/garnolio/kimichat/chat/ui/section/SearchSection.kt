/*
 * Renders a chat message's search section as a rounded card whose header row shows a status icon,
 * a title with the count of "get_res" entries and an up/down arrow. Tapping the header flips a
 * remembered isExtended flag, and AnimatedVisibility slides the full source list
 * (SearchSectionContent) in or out below the header. SearchItem draws one source row with its icon
 * and a one-line title. getSearchList turns SearchPlusItem entries into SearchItem values, keeping
 * only "unknown" and "get_res" types.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.DisableSelection
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.GifImage
import com.garnolio.kimichat.ui.components.rememberGifImageState
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.SearchPlusItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.arrow_down
import kimi.composeapp.generated.resources.arrow_up
import kimi.composeapp.generated.resources.icon_action_done
import kimi.composeapp.generated.resources.icon_default_seach_list
import kimi.composeapp.generated.resources.search_title_answer
import kimi.composeapp.generated.resources.search_title_start_res
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun SearchSection(
    model: ChatModel,
    item: MessageItem,
    section: Segment.Zone.Section,
    onEvent: (Event) -> Unit
) {
    // The whole list, all types included, is what the expanded panel receives; only the header
    // count is filtered.
    val searchList = section.search_plus.toList()
    // Only "get_res" entries count toward the title. For example, 5 entries of which 3 are
    // "get_res" give searchCount = 3.
    val validSearchInfo =
        searchList.filter { it.msg.type == "get_res" }
    val searchCount = validSearchInfo.size
    // The flag is held by remember, so it starts collapsed each time this section enters
    // composition and is not stored in the model.
    var isExtended by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp)
            .background(KimiComposeTheme.colors.surface02, RoundedCornerShape(12.dp))
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(8.dp)
                .noRippleClickable(enabled = true, singleClick = false) {
                    isExtended = !isExtended
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Branch order matters: a section that is both searching and answering shows the
                // looping searching animation. The two animated branches only apply while the
                // message is streaming or canceling. Otherwise a done section gets the static
                // check icon, and any other state shows no icon before the title.
                when {
                    section.isSearching() && item.isStreamingOrCancelingMessage() -> {
                        val url = Res.getUri("drawable/animation_searching.webp")
                        GifImage(
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .size(20.dp)
                                .offset(x = 0.dp, y = 1.dp),
                            state = rememberGifImageState(url)
                        )
                    }

                    // The done animation plays once (repeat = false), whereas the searching
                    // animation loops.
                    section.isAnswering() && item.isStreamingOrCancelingMessage() -> {
                        val url = Res.getUri("drawable/animation_search_done.webp")
                        GifImage(
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .size(20.dp)
                                .offset(x = 0.dp, y = 1.dp),
                            state = rememberGifImageState(url, repeat = false)
                        )
                    }

                    // This branch does not depend on streaming, so finished messages keep the done
                    // icon.
                    section.isSearchDone() -> {
                        Image(
                            painterResource(Res.drawable.icon_action_done),
                            contentDescription = "icon_search_done",
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .size(20.dp)
                                .offset(x = 0.dp, y = 1.dp)
                        )
                    }
                }

                // With no "get_res" entries yet, the start text is shown instead of a count, so
                // the count never reads 0.
                val searchTitle = if (searchCount > 0)
                    stringResource(Res.string.search_title_answer, searchCount)
                else
                    stringResource(Res.string.search_title_start_res)
                Text(
                    text = searchTitle, textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textSecondary, fontSize = 16.sp, fontWeight = FontWeight(400)
                    )
                )
            }
            // The arrow points down while expanded and up while collapsed.
            val iconRes = if (isExtended) {
                painterResource(Res.drawable.arrow_down)
            } else {
                painterResource(Res.drawable.arrow_up)
            }
            Image(
                iconRes,
                contentDescription = "extend_search_source",
                modifier = Modifier.size(20.dp)
            )
        }
        AnimatedVisibility(
            visible = isExtended,
            enter = slideInVertically(tween()) { it } + expandVertically(tween()),
            exit = slideOutVertically(tween()) { it } + shrinkVertically(tween())
        ) {
            // Keeps the source list out of any surrounding text selection.
            DisableSelection {
                SearchSectionContent(items = searchList, model = model)
            }
        }
    }
}

/**
 * Single-row layout for one search source: a 20dp icon followed by a brand-colored title.
 */
@Composable
fun SearchItem(searchItem: SearchItem) {
    Row(
        modifier = Modifier
            .roundRippleClickable {
            }
            .padding(horizontal = 3.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Placeholder, error and fallback all use the default list icon, so a source shows it
        // while loading, on load failure and when there is no icon.
        AsyncImage(
            searchItem.icon,
            "search link",
            modifier = Modifier
                .padding(end = 8.dp)
                .size(20.dp),
            contentScale = ContentScale.Crop,
            placeholder = painterResource(Res.drawable.icon_default_seach_list),
            error = painterResource(Res.drawable.icon_default_seach_list),
            fallback = painterResource(Res.drawable.icon_default_seach_list)
        )
        // softWrap = false with Ellipsis keeps the title on one line and truncates long titles.
        Text(
            searchItem.title, overflow = TextOverflow.Ellipsis, softWrap = false,
            style = TextStyle(
                color = KimiComposeTheme.colors.textBrand,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                lineHeight = 20.sp
            )
        )
    }
}

/**
 * Keeps entries typed "unknown" or "get_res" in their input order and drops every other type.
 * Example: types [get_res, unknown, other] give two items.
 */
fun getSearchList(items: List<SearchPlusItem>): List<SearchItem> {
    return items.filter { it.msg.type == "unknown" || it.msg.type == "get_res" }
        .map {
            // "unknown" entries are shown under the fixed name "Unknown" rather than their own
            // title, but they keep their icon and url.
            val name = if (it.msg.type == "unknown") "Unknown" else it.msg.title
            SearchItem(it.msg.icon, name, it.msg.url)
        }
}
