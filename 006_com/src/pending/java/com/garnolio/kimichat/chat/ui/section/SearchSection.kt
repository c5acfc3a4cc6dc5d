/*
 * Renders a collapsible card for the web-search part of a chat message, and turns raw search
 * entries into list rows. SearchSection reads the section's search_plus entries and counts those
 * of type "get_res" for the header title. It picks a status icon from the section state and the
 * message streaming state. Tapping the header flips a remembered flag that animates the entry list
 * in or out, passing the same list and the ChatModel to SearchSectionContent. SearchItem draws one
 * row as an icon plus a title and sends taps to searchItemClick, while getSearchList keeps only
 * "unknown" and "get_res" entries and maps them into SearchItem values.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerIcon
import androidx.compose.ui.input.pointer.pointerHoverIcon
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.GifImage
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.SearchPlusItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiText
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.arrow_down
import kimi.composeapp.generated.resources.arrow_up
import kimi.composeapp.generated.resources.icon_action_done
import kimi.composeapp.generated.resources.icon_default_seach_list
import kimi.composeapp.generated.resources.search_title_answer
import kimi.composeapp.generated.resources.search_title_start_res
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * Header state depends on both the section and the message: the animated icons appear only while
 * item is streaming or canceling, so a finished message falls through to the done icon or to no
 * icon.
 */
@Composable
fun SearchSection(
    modifier: Modifier = Modifier,
    model: ChatModel,
    item: MessageItem,
    section: Segment.Zone.Section,
    onEvent: (Event) -> Unit
) {
    // Copies search_plus into a List once per recomposition, so the source count and the expanded
    // content read the same entries.
    val searchList = section.search_plus.toList()
    // Only entries of type "get_res" count as sources. For example, entries typed get_res, unknown
    // and get_res give 2, which selects the counted title below.
    val sourceCount = searchList.filter { it.msg.type == "get_res" }.size
    // Starts collapsed; remember keeps the flag across recompositions but resets it if this card
    // leaves the composition.
    var isExtended by remember { mutableStateOf(false) }
    // The background is applied after the bottom padding, so the 16dp gap sits outside the rounded
    // surface.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp)
            .background(KimiComposeTheme.colors.surface02, RoundedCornerShape(12.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The click handler comes after padding(8.dp), so only the inner area of the 44dp header
        // reacts to taps. Toggling here drives both the arrow image and the AnimatedVisibility
        // below.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp)
                .padding(8.dp)
                .noRippleClickable {
                    isExtended = !isExtended
                },
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The checks run in order: searching wins over answering, and the done icon shows
                // only when neither streaming animation applies. If no branch matches, the title
                // stands alone.
                if (section.isSearching() && item.isStreamingOrCancelingMessage()) {
                    GifImage(
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .size(20.dp)
                            .offset(y = 1.dp),
                        uri = Res.getUri("drawable/animation_searching.webp"),
                    )
                } else if (section.isAnswering() && item.isStreamingOrCancelingMessage()) {
                    // loop = false plays this animation once instead of repeating it like the
                    // searching animation.
                    GifImage(
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .size(20.dp)
                            .offset(y = 1.dp),
                        uri = Res.getUri("drawable/animation_search_done.webp"),
                        loop = false,
                    )
                } else if (section.isSearchDone()) {
                    Image(
                        painter = painterResource(Res.drawable.icon_action_done),
                        contentDescription = "icon_search_done",
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .size(20.dp)
                            .offset(y = 1.dp),
                    )
                }
                // With zero get_res entries the generic start title is shown; otherwise
                // sourceCount is formatted into the answer title, for example 2 becomes the
                // title's count argument.
                KimiText(
                    text = if (sourceCount > 0) {
                        stringResource(Res.string.search_title_answer, sourceCount)
                    } else {
                        stringResource(Res.string.search_title_start_res)
                    },
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textSecondary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                    ),
                )
            }
            Image(
                painter = painterResource(if (isExtended) Res.drawable.arrow_down else Res.drawable.arrow_up),
                contentDescription = "extend_search_source",
                modifier = Modifier.size(20.dp),
            )
        }
        // The slide offset lambda returns the full content height, so the list enters from, and
        // exits toward, one height below its slot while expand and shrink resize the card in step.
        AnimatedVisibility(
            visible = isExtended,
            enter = slideInVertically(tween()) { it } + expandVertically(tween()),
            exit = slideOutVertically(tween()) { it } + shrinkVertically(tween()),
        ) {
            // DisableSelection keeps the source rows out of any enclosing text selection.
            DisableSelection {
                SearchSectionContent(searchList = searchList, model)
            }
        }
    }
}

@Composable
private fun SearchItem(
    item: SearchItem,
) {
    // Remembered so that the press state feeding the ripple survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    // Padding comes after the clickable, so the 3dp/6dp inset belongs to the tap and ripple area.
    // The hand cursor shows when a pointer hovers over the row.
    Row(
        modifier = Modifier
            .roundRippleClickable(
                interactionSource = interactionSource,
                cornerRadius = CornerRadius(4.dp.toPx(), 4.dp.toPx()),
                offset = Offset(0.0f, 0.0f),
                pressColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.2f),
                normalColor = KimiComposeTheme.colors.shadow.copy(alpha = 0.1f),
                onClick = {
                    searchItemClick(item)
                },
            )
            .pointerHoverIcon(PointerIcon.Hand)
            .padding(horizontal = 3.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Placeholder, error and fallback all use the default list icon, so loading, a failed load
        // and a null icon look the same.
        AsyncImage(
            model = item.icon,
            contentDescription = "search link",
            modifier = Modifier
                .padding(end = 8.dp)
                .size(20.dp),
            placeholder = painterResource(Res.drawable.icon_default_seach_list),
            error = painterResource(Res.drawable.icon_default_seach_list),
            fallback = painterResource(Res.drawable.icon_default_seach_list),
            contentScale = ContentScale.Crop,
        )
        KimiText(
            text = item.title,
            style = TextStyle(
                lineHeight = 20.sp,
                color = KimiComposeTheme.colors.textBrand,
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
            ),
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Keeps only "unknown" and "get_res" entries in their original order. For example, entries typed
 * get_res, other and unknown yield two items, and the second is titled "Unknown" whatever its
 * msg.title holds.
 */
private fun getSearchList(searchList: List<SearchPlusItem>) =
    searchList.filter { it.msg.type == "unknown" || it.msg.type == "get_res" }
        .map {
            SearchItem(
                icon = it.msg.icon,
                title = if (it.msg.type == "unknown") "Unknown" else it.msg.title,
                url = it.msg.url,
            )
        }
