/*
 * Renders a message's video-card section as a horizontally scrolling row of fixed-size cards.
 * VideoSection reads the card list from the section and passes it to VideoSectionList.
 * VideoSectionList converts the raw card items into VideoItem values through getVideoList, then
 * draws each one as either a skeleton placeholder or a full card showing cover, title and author.
 * Every row entry reports a cover-show to VideoTracker. Tapping a card stops any TTS playback in
 * progress, reports the click, and opens a web page with the tapped URL plus all non-empty URLs in
 * the list.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.VideoTracker
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.openVideoWebPage
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_video_play
import org.jetbrains.compose.resources.painterResource

/**
 * Only section.videoCard.list is used from the section; the 12dp top padding separates the row
 * from the content above it.
 */
@Composable
fun VideoSection(model: ChatModel, item: MessageItem, section: Segment.Zone.Section, onEvent: (Event) -> Unit) {
    val videoCardSection = section.videoCard

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp)
    ) {
        VideoSectionList(
            model = model,
            item = item,
            list = videoCardSection.list,
            onEvent = onEvent
        )
    }
}

/**
 * With the default empty list, videoList is empty and the LazyRow composes no entries, so not even
 * the edge spacers appear.
 */
@Composable
fun VideoSectionList(model: ChatModel, item: MessageItem, list: List<Segment.Zone.Section.VideoCard.VideoCardItem> = arrayListOf(), onEvent: (Event) -> Unit) {
    // Keyed on list, so the mapping reruns only when an unequal list arrives; recompositions with
    // the same list reuse the mapped VideoItems.
    val videoList = remember(list) {
        getVideoList(list)
    }
    LazyRow(
        modifier = Modifier.fillMaxWidth()
    ) {
        // Entries are addressed by position, so index is also the basis of the 1-based position
        // sent to tracking.
        items(videoList.size) { index ->
            val curIndex = index
            // The body runs each time this entry enters composition, so an entry that leaves the
            // lazy row's composition and comes back reports its cover show again.
            DisposableEffect(curIndex) {
                // The position is 1-based: the third card (index 2) of five is reported as 3 of 5,
                // with "n2s_list" as the source tag.
                VideoTracker.videoCoverShow(item, videoList[curIndex].url, curIndex + 1, videoList.size, "n2s_list")
                onDispose {
                }
            }
            // The leading 16dp inset lives inside the first entry, so that entry is 16dp wider
            // than the ones after it.
            if (index == 0) {
                Spacer(Modifier.width(16.dp))
            }
            val videoItem = videoList[index]
            // When isEmpty() returns true for an entry, the skeleton takes the place of the card
            // at the same 128x170 footprint.
            if (videoItem.isEmpty()) {
                VideoItemLoading()
            } else {
                VideoItem(model, index, item, videoItem, videoList, onEvent)
            }
            // Each entry except the last ends with an 8dp gap, and the last ends with a 16dp
            // inset; three cards lay out as 16 | card | 8 | card | 8 | card | 16, and a single
            // card gets both 16dp spacers in its one entry.
            if (index < videoList.size - 1) {
                Spacer(Modifier.width(8.dp))
            } else {
                Spacer(Modifier.width(16.dp))
            }
        }
    }
}

// 视频项加载占位组件
@Composable
private fun VideoItemLoading() {
    // The shadow, size and background match the real card, so switching from placeholder to card
    // does not shift the row; SpaceBetween pins the bottom row to the card's bottom edge.
    Column(
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .shadow(
                elevation = 8.dp,
                shape = RoundedCornerShape(8.dp),
                spotColor = Color.Black.copy(alpha = 0.04f)
            )
            .size(128.dp, 170.dp)
            .background(KimiComposeTheme.colors.surfaceBgGray3DBubble, RoundedCornerShape(8.dp))
    ) {
        // Grey blocks stand in for the 96dp cover and two title lines, 72dp and 112dp wide.
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(96.dp)
                    .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
                    .background(
                        KimiComposeTheme.colors.surfaceBGGreyGenerate,
                        RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
                    )
            )
            Spacer(
                Modifier
                    .padding(start = 8.dp, end = 8.dp, top = 8.dp)
                    .size(72.dp, 8.dp)
                    .background(KimiComposeTheme.colors.surfaceBGGreyGenerate, RoundedCornerShape(8.dp))
            )
            Spacer(
                Modifier
                    .padding(start = 8.dp, end = 8.dp, top = 8.dp)
                    .size(112.dp, 8.dp)
                    .background(KimiComposeTheme.colors.surfaceBGGreyGenerate, RoundedCornerShape(8.dp))
            )
        }
        // A dot and a short bar mimic the avatar and author name of the real card.
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .padding(start = 8.dp, end = 8.dp, top = 4.dp, bottom = 22.dp)
        ) {
            Spacer(
                Modifier
                    .padding(end = 8.dp)
                    .size(8.dp)
                    .background(KimiComposeTheme.colors.surfaceBGGreyGenerate, CircleShape)
            )

            Spacer(
                Modifier
                    .size(47.dp, 8.dp)
                    .background(KimiComposeTheme.colors.surfaceBGGreyGenerate, RoundedCornerShape(8.dp))
            )
        }
    }
}

/**
 * Draws one tappable card; index is 0-based and is reported as index + 1, and videoList provides
 * both the reported total and the URLs passed to the web page.
 */
@Composable
private fun VideoItem(
    model: ChatModel,
    index: Int = 0,
    item: MessageItem = MessageItem(),
    videoItem: VideoItem = VideoItem(cover = "", title = "\u56db\u5b63\u8f6e\u6362\uff0c\u53c8\u662f\u4e00\u5e74\u79cb\u98ce\u8d77\u9493\u9cdf\u9c7c\u7684\u5b63..."),
    videoList: List<VideoItem>,
    onEvent: (Event) -> Unit
) {
    // SpaceBetween keeps the author row at the bottom of the fixed 170dp height whether the title
    // takes one line or two.
    Column(
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .shadow(
                elevation = 8.dp,
                shape = RoundedCornerShape(8.dp),
                spotColor = Color.Black.copy(alpha = 0.04f)
            )
            .size(128.dp, 170.dp)
            .background(KimiComposeTheme.colors.surfaceBgGray3DBubble, RoundedCornerShape(8.dp))
            .noRippleClickable {
                // A Stop event tagged "enter_video_page" is sent only when currentTtsMessage holds
                // a value; with nothing playing, no event is sent.
                model.currentTtsMessage.value?.let {
                    onEvent(ChatEvents.TtsOpt(ChatEvents.TtsOpt.Stop("enter_video_page")))
                }
                // The click report uses the same 1-based position, total and source tag as the
                // cover-show report, so the two events match up per card.
                VideoTracker.videoCoverClick(item, videoItem.url, index + 1, videoList.size, "n2s_list")
                // Entries with empty URLs are left out of the list passed along, but the tapped
                // URL is passed as is; for URLs [a, "", c] with c tapped, this passes c and [a,
                // c].
                openVideoWebPage(
                    videoItem.url,
                    videoList.filter { it.url.isNotEmpty() }.map { it.url })
            }
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                // The cover is cropped to fill a 96dp band with rounded top corners, and the grey
                // background shows wherever no image is drawn.
                AsyncImage(
                    model = videoItem.cover,
                    contentDescription = "video cover",
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(96.dp)
                        .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
                        .background(
                            KimiComposeTheme.colors.surfaceBGGreyGenerate,
                            RoundedCornerShape(
                                topStart = 8.dp,
                                topEnd = 8.dp
                            )
                        )
                )
                // The Box alignment overlays the play icon, inset 4dp, on the cover's top-right
                // corner.
                Image(
                    painter = painterResource(Res.drawable.icon_video_play),
                    contentDescription = "icon video play",
                    modifier = Modifier
                        .padding(4.dp)
                        .width(24.dp)
                        .height(24.dp)
                        .align(Alignment.TopEnd)
                )
            }

            // The title is capped at two 18sp lines and ends with an ellipsis when it is longer.
            KimiText(
                modifier = Modifier
                    .padding(start = 8.dp, end = 8.dp, top = 8.dp),
                text = videoItem.title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = TextStyle(
                    color = KimiComposeTheme.colors.textPrimary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight(600),
                    lineHeight = 18.sp
                )
            )
        }

        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(start = 8.dp, end = 8.dp, top = 4.dp, bottom = 8.dp)
        ) {
            // The avatar is clipped to a 16dp circle with 4dp of space before the name.
            AsyncImage(
                model = videoItem.userAvatar,
                contentDescription = "video user avatar",
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .padding(end = 4.dp)
                    .size(16.dp)
                    .clip(CircleShape)
                    .background(KimiComposeTheme.colors.surfaceBGGreyGenerate, CircleShape)
            )
            // softWrap = false keeps the author name on one line, with an ellipsis when it does
            // not fit.
            KimiText(
                text = videoItem.userName,
                softWrap = false,
                overflow = TextOverflow.Ellipsis,
                style = TextStyle(
                    color = KimiComposeTheme.colors.textCaption.copy(alpha = 0.4f),
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 18.sp
                )
            )
        }
    }
}

/**
 * Maps each card item, in order, to a VideoItem: thumbnail as cover, iframe URL as url, and the
 * author's avatar and name; the output keeps the input's size and order, which the row's 1-based
 * tracking positions rely on.
 */
fun getVideoList(items: List<Segment.Zone.Section.VideoCard.VideoCardItem>): List<VideoItem> {
    return items.map {
        VideoItem(
            cover = it.cover_thumbnail,
            title = it.title,
            url = it.iframe_url,
            userAvatar = it.author.avatar,
            userName = it.author.name
        )
    }
}
