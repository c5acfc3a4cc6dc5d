/*
 * Renders the header row of a web-search section inside a chat message bubble. SearchSectionV3
 * counts the section's search_plus entries whose msg.type is "get_res" and passes that count and
 * the full list to SearchSectionTitleV3. SearchSectionTitleV3 draws a status icon, a title picked
 * from the count and the search state, and up to five site icons through IconList. Tapping the row
 * records tracking events, hides the keyboard and puts a SearchDetailState into the model holding
 * only the "get_res" entries.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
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
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.search.SearchTracker
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.roundRippleClickable
import com.garnolio.kimichat.ui.components.KimiText

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_action_done
import kimi.composeapp.generated.resources.icon_arrow_right
import kimi.composeapp.generated.resources.search_title_answer
import kimi.composeapp.generated.resources.search_title_none
import kimi.composeapp.generated.resources.search_title_start_res_v2

import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun SearchSectionV3(
    modifier: Modifier = Modifier,
    model: ChatModel,
    item: MessageItem,
    section: Segment.Zone.Section
) {
    // A list copy of search_plus taken on each composition; both the title count and the icon list
    // below come from it.
    val search_plus_item_list = section.search_plus.toList()
    // Only "get_res" entries count as results. For example, three entries of which two are
    // "get_res" give 2, which selects the answer title showing 2.
    val searchCount2 = search_plus_item_list.filter { it.msg.type == "get_res" }.size
    Column(modifier = modifier
        .fillMaxWidth()
        .padding(bottom = 16.dp)
        .background(KimiComposeTheme.colors.bubbleContainerSurface, RoundedCornerShape(12.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start){
        SearchSectionTitleV3(model,section,item,searchCount2,search_plus_item_list)
    }

}

@Composable
private fun SearchSectionTitleV3(
    model: ChatModel,
    section: Segment.Zone.Section,
    item: MessageItem,
    searchCount: Int,
    list: List<SearchPlusItem>
) {
    // Steps run in this order: log the side-bar open, turn the keyboard off, publish the detail
    // state, then start the stay-time tracking. The filter repeats the "get_res" check, so the
    // detail view gets the same entries that the title counted.
    val onClick: () -> Unit = {
        SearchTracker.searchSideBarOpen(item)
        model.keyboard = false
        model.searchDetailState.value = SearchDetailState(true, section.search_plus.filter { it.msg.type == "get_res" }, item)
        SearchTracker.startTrackStayTime(item)
    }
    // The whole 42dp row is one rounded ripple click target, and the icon list is aligned
    // CenterEnd in this same Box on top of the text row.
    Box(modifier = Modifier.fillMaxWidth().height(42.dp)
        .roundRippleClickable(
            cornerRadius = 12.dp,
            onClick = onClick
        ),
        contentAlignment = Alignment.CenterStart){
        Row(verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(start = 8.dp)
        ) {
            // Cases are checked in order. Searching while the message streams shows the searching
            // animation, and answering while it streams shows a done icon. Otherwise a finished
            // search shows the static done icon; if none match, no icon is drawn and the text
            // starts at the 8dp padding.
            if (section.isSearching() && item.isStreamingOrCancelingMessage()){
                GifImage(
                    modifier = Modifier.padding(end = 4.dp).size(20.dp).offset(y=1.dp),
                    model = Res.getUri("drawable/animation_searching.webp")
                )
            }else if (section.isAnswering() && item.isStreamingOrCancelingMessage()){
                // Desktop shows the static done image, while other platforms play the done
                // animation once with loop set to false.
                if (isDesktop()) {
                    Image(
                        painter = painterResource(Res.drawable.icon_action_done),
                        contentDescription = "icon_search_done",
                        modifier = Modifier.padding(end = 4.dp).size(20.dp).offset(y=1.dp)
                    )
                } else {
                    GifImage(
                        modifier = Modifier.padding(end = 4.dp).size(20.dp).offset(y=1.dp),
                        model = Res.getUri("drawable/animation_search_done.webp"),
                        loop = false
                    )
                }
            }else if (section.isSearchDone()){
                Image(
                    painter = painterResource(Res.drawable.icon_action_done),
                    contentDescription = "icon_search_done",
                    modifier = Modifier.padding(end = 4.dp).size(20.dp).offset(y=1.dp)
                )
            }
            KimiText(
                text = if (searchCount > 0) {
                    stringResource(
                        Res.string.search_title_answer,
                        searchCount
                    )
                } else {
                    if (section.isSearchDone()){
                        stringResource(Res.string.search_title_none)
                    } else{
                        stringResource(Res.string.search_title_start_res_v2)
                    }
                },
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = KimiComposeTheme.colors.textSecondary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(400),
                )
            )
        }
        // Recomputed only when list changes. Items are deduplicated by icon before empty icons are
        // dropped, so all empty-icon items collapse into one that is then removed, and at most
        // five remain.
        val iconList = remember(list){
            val tempList = getSearchListV2(list)
            tempList.distinctBy {
                it.icon
            }.filter {
                it.icon.isNotEmpty()
            }.take(5)
        }
        // The 8dp end padding keeps the trailing arrow away from the row's rounded edge.
        IconList(model,Modifier.align(Alignment.CenterEnd).padding(end = 8.dp),iconList)

    }
}

/**
 * Draws the trailing arrow at the top end and stacks the site icons leftward from it, each shown
 * icon 16dp further from the end than the one before.
 */
@Composable
private fun IconList(
    model: ChatModel,
    modifier: Modifier,
    list: List<SearchItem>
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Shift applied to each icon that is actually shown
        var iconOffset = remember { 0 }
        var delayMillis = 0
        list.forEach { searchItem ->
            val animateVisible = remember { mutableStateOf(model.shareState.value.inChatShareMode()) }
            // Runs once when this item first enters composition and sets the flag, which starts
            // the enter slide of AnimatedVisibility.
            LaunchedEffect(Unit) {
                animateVisible.value = true
            }
            val image = rememberAsyncImagePainter(model = getImageBuilder()
                .data(searchItem.icon)
                .build()
            )
            // An icon is composed once its image has loaded or its flag is set. The offset
            // advances only for icons that are composed, so skipped items leave no gaps. For
            // example, three shown icons get end padding of 24, 40 and 56 dp, placing the first
            // just left of the 24dp arrow.
            if (image.state.value is AsyncImagePainter.State.Success || animateVisible.value){
                Box(
                    modifier = Modifier.align(Alignment.TopEnd).padding(end = (24 + iconOffset).dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    // Each icon is a 22dp circle with a 2dp border in the bubble surface colour.
                    // Since the step between icons is only 16dp, neighbours overlap by 6dp, and
                    // the border separates them.
                    Box(
                        modifier = Modifier.align(Alignment.CenterStart)
                            .size(22.dp)
                            .border(2.dp, KimiComposeTheme.colors.bubbleContainerSurface, RoundedCornerShape(45))
                            .clip(CircleShape)
                            .background(KimiComposeTheme.colors.bubbleContainerSurface),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Each icon slides in from its own width to the right over 300ms. It waits
                        // iconOffset times 2 ms first, so the first three start after 0, 32 and 64
                        // ms.
                        AnimatedVisibility(
                            visible = animateVisible.value,
                            enter = slideInHorizontally(
                                animationSpec = tween(durationMillis = 300, delayMillis = iconOffset * 2),
                                initialOffsetX = { it }
                            ),
                        ) {
                            Image(
                                modifier = Modifier.fillMaxSize(),
                                painter = image,
                                contentDescription = "search link",
                                contentScale = ContentScale.Crop
                            )
                        }
                    }
                }
                iconOffset += 16
                delayMillis += 100
            }
        }
        // The arrow is drawn last, so it sits above any icon that reaches its area at the top end.
        Icon(
            painter = painterResource(Res.drawable.icon_arrow_right),
            contentDescription = "",
            modifier = Modifier.size(24.dp).align(Alignment.TopEnd),
            tint = KimiComposeTheme.colors.iconBrandNormal
        )
    }

}
