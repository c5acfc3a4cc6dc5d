/*
 * Shows a message section's video cards as a horizontally scrolling strip. VideoSection measures
 * the width it is given and passes it in pixels to VideoSectionList. VideoSectionList turns the
 * section's card items into VideoItem values with getVideoList, gives each card half the width and
 * keeps all cards at the same height. VideoItem draws one card with a cover, play icon, title and
 * author row, and sends a tap to onVideoItemClick along with the card's index and the full list.
 * VideoItemLoading draws a grey placeholder laid out like a card.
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.state.KimiMutableIntState
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_video_play
import kimi.shared.generated.resources.video_item_title
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun VideoSection(model: ChatModel, item: MessageItem, section: Segment.Zone.Section) {
    val videoList = section.videoCard.list
    // Holds the measured width in pixels. It starts at 0, so the first frame lays out with zero
    // width, and the real width arrives only after onSizeChanged runs.
    var width by remember { KimiMutableIntState(0) }
    Column (
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged {
                // The padding is applied after this modifier and only on top, so the reported
                // width is the full column width. Writing the state triggers a recomposition with
                // the new width.
                width = it.width
            }
            .padding(top = 12.dp)
    ) {
        // requiredWidth ignores the parent's limit and centres the wider box, so the box sticks
        // out 16dp on each side. For example, a 360dp column gives a 392dp box. The row's 16dp
        // horizontal padding then lines the first card up with the column edge while letting the
        // strip scroll to the screen edges.
        Box (modifier = Modifier.requiredWidth((width.toDp() + 32.dp))) {
            VideoSectionList(
                width = width,
                model = model,
                item = item,
                list = videoList,
            )
        }
    }
}

@Composable
fun VideoSectionList(
    width: Int,
    model: ChatModel,
    item: MessageItem,
    list: List<Segment.Zone.Section.VideoCard.VideoCardItem> = arrayListOf(),
) {
    // The mapping runs again only when the list key changes, not on each height or width
    // recomposition.
    val videoList = remember(list) { getVideoList(list) }
    // Shared minimum card height. It starts at 196dp and is only ever raised, never lowered.
    var itemHeight by remember { KimiMutableState(196.dp) }
    val density = LocalDensity.current
    // Card width in pixels. With fewer than three cards, one 8dp gap is removed so two cards
    // exactly fill the width. At density 2 and a width of 720px, each card gets (720 - 16) / 2 =
    // 352px. With three or more cards, 16dp is removed instead, giving (720 - 32) / 2 = 344px, so
    // part of the third card shows as a scroll hint.
    val itemWidth = if (list.size < 3) {
        (width - 8.dp.toPx()) / 2
    } else {
        (width - 16.dp.toPx()) / 2
    }
    // The lazy row holds a single item that contains every card in an ordinary Row. All cards are
    // composed at once, and the LazyRow only supplies the horizontal scrolling.
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
    ) {
        item {
            Row(
                modifier = Modifier.padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Each card gets a fixed width, converted from pixels to dp by dividing by
                // density. Its height is at least the shared itemHeight, so any card can grow.
                videoList.forEachIndexed { index, videoItem ->
                    VideoItem(
                        modifier = Modifier
                            .width((itemWidth / density.density).dp)
                            .heightIn(min = itemHeight)
                            .onSizeChanged {
                                // Keep every card as tall as the tallest one measured so far
                                val measured = (it.height / density.density).dp
                                // Only a taller measurement is stored, so cards never shrink. For
                                // example, if one card measures 210dp against the 196dp start,
                                // every card's minimum becomes 210dp on the next recomposition.
                                if (measured > itemHeight) {
                                    itemHeight = measured
                                }
                            },
                        model = model,
                        index = index,
                        messageItem = item,
                        videoItem = videoItem,
                        videoList = videoList,
                    )
                }
            }
        }
    }
}

/**
 * Skeleton shaped like a video card. The caller's modifier sets its size, and SpaceBetween pushes
 * the author placeholder row to the bottom when more height is given.
 */
@Composable
internal fun VideoItemLoading(modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        Column (
            modifier = Modifier.fillMaxWidth()
        ) {
            // Grey block in place of the cover, with only the top corners rounded like the real
            // card.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(96.dp)
                    .clip(
                        RoundedCornerShape(
                            topStart = 8.dp,
                            topEnd = 8.dp,
                        )
                    )
                    .background(
                        color = KimiComposeTheme.colors.surfaceBGGreyGenerate,
                        shape = RoundedCornerShape(
                            topStart = 8.dp,
                            topEnd = 8.dp,
                        )
                    )
            )
            // The 72dp and 112dp bars stand in for the two title lines.
            Spacer(
                modifier = Modifier
                    .padding(
                        start = 8.dp,
                        top = 8.dp,
                        end = 8.dp,
                    )
                    .size(72.dp, 8.dp)
                    .background(
                        color = KimiComposeTheme.colors.surfaceBGGreyGenerate,
                        shape = RoundedCornerShape(
                            8.dp,
                        )
                    ),
            )
            Spacer(
                modifier = Modifier
                    .padding(
                        start = 8.dp,
                        top = 8.dp,
                        end = 8.dp,
                    )
                    .size(112.dp, 8.dp)
                    .background(
                        color = KimiComposeTheme.colors.surfaceBGGreyGenerate,
                        shape = RoundedCornerShape(
                            8.dp,
                        )
                    ),
            )
        }
        // Placeholder for the author row: an 8dp circle for the avatar and a 47dp bar for the
        // name, with extra bottom padding.
        Row (
            modifier = Modifier.padding(
                start = 8.dp,
                top = 4.dp,
                end = 8.dp,
                bottom = 22.dp,
            ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            Spacer(
                modifier = Modifier
                    .padding(
                        end = 8.dp
                    )
                    .size(8.dp)
                    .background(
                        color = KimiComposeTheme.colors.surfaceBGGreyGenerate,
                        shape = CircleShape
                    )
            )
            Spacer(
                modifier = Modifier
                    .size(47.dp, 8.dp)
                    .background(
                        color = KimiComposeTheme.colors.surfaceBGGreyGenerate,
                        shape = RoundedCornerShape(
                            8.dp,
                        )
                    ),
            )
        }
    }
}

/**
 * The default videoItem has an empty first argument and the localized default title. The whole
 * card is clickable without a ripple, and index and videoList let the click handler know which
 * card in the strip was chosen.
 */
@Composable
internal fun VideoItem (
    modifier: Modifier,
    model: ChatModel,
    index: Int = 0,
    messageItem: MessageItem = MessageItem(),
    videoItem: VideoItem = VideoItem("", stringResource(Res.string.video_item_title)),
    videoList: List<VideoItem>,
) {
    // Read during composition, because the click lambda is not composable and cannot read
    // composition locals itself.
    val onChatEvent = LocalOnChatEvent.current
    Column(
        modifier = modifier.noRippleClickable {
            onVideoItemClick(
                model = model,
                onChatEvent = onChatEvent,
                messageItem = messageItem,
                videoItem = videoItem,
                index = index,
                videoList = videoList,
            )
        },
    ) {
        Column (
            modifier = Modifier.fillMaxWidth()
        ) {
            Box {
                // The cover is cropped to a fixed 118dp height. The fillsF1 background shows while
                // the image loads or if it never loads.
                AsyncImage(
                    model = videoItem.cover,
                    contentDescription = "video cover",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(118.dp)
                        .clip(
                            RoundedCornerShape(
                                topStart = 8.dp,
                                topEnd = 8.dp
                            )
                        )
                        .background(
                            color = KimiComposeTheme.colors.fillsF1,
                            shape = RoundedCornerShape(
                                topStart = 8.dp,
                                topEnd = 8.dp,
                            )
                        ),
                    contentScale = ContentScale.Crop
                )
                // Play icon overlaid on the cover's top-end corner inside the Box.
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
        }
        // weight(1f) gives the title all spare height in the column. When the shared minimum
        // height stretches a card, the title area grows and the author row stays at the bottom, so
        // rows line up across cards. The title is cut to two lines with an ellipsis.
        KimiText(
            text = videoItem.title,
            modifier = Modifier
                .padding(
                    start = 8.dp,
                    top = 8.dp,
                    end = 8.dp,
                )
                .fillMaxWidth()
                .weight(1f)
            ,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = KimiComposeTheme.typography.uiB2Emphasized.copy(
                color = KimiComposeTheme.colors.labelsPrimary,
            )
        )
        Row (
            modifier = Modifier.padding(
                start = 8.dp,
                top = 4.dp,
                end = 8.dp,
                bottom = 8.dp,
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // 16dp round author avatar, with a grey circle behind it while it loads.
            AsyncImage(
                model = videoItem.userAvatar,
                contentDescription = "video user avatar",
                modifier = Modifier
                    .padding(
                        end = 4.dp,
                    )
                    .size(16.dp)
                    .clip(CircleShape)
                    .background(
                        color = KimiComposeTheme.colors.surfaceBGGreyGenerate,
                        shape = CircleShape,
                    ),
                contentScale = ContentScale.Crop
            )
            // The author name stays on one line and is cut with an ellipsis instead of wrapping.
            KimiText(
                text = videoItem.userName,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                style = KimiComposeTheme.typography.uiC1.copy(
                    color = KimiComposeTheme.colors.labelsTertiary,
                )
            )
        }
    }
}

/**
 * Maps each card item in order to a VideoItem, passing cover thumbnail, title, iframe URL, author
 * avatar and author name as positional arguments in that order. Order is kept, so each index
 * matches the same card in both lists. An empty input gives an empty list and an empty row.
 */
fun getVideoList(items: List<Segment.Zone.Section.VideoCard.VideoCardItem>): List<VideoItem> {
    val list = items.map {
        VideoItem(
            it.cover_thumbnail,
            it.title,
            it.iframe_url,
            it.author.avatar,
            it.author.name,
        )
    }
    return list
}
