/*
 * Renders a message block's video cards as a horizontal strip that runs past the block's own
 * padding to the screen edges. VideoBlock measures the block width and passes it to
 * VideoSectionList, which turns the cards into VideoItem values through getVideoList. It then lays
 * each one out as either a filled card (VideoItem) or a skeleton (VideoItemLoading), and gives
 * them all the height of the tallest card measured so far. Each shown card also reports a cover
 * impression to VideoTracker.
 */
package com.garnolio.kimichat.chat.ui.block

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
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.VideoCard
import com.garnolio.kimichat.chat.VideoTracker
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.state.KimiMutableIntState
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalMessageUIData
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
fun VideoBlock(model: ChatModel, block: Block) {
    // Protobuf list of cards from the block; an empty list produces a row holding only the edge
    // spacers.
    val items = block.videoCards.cards
    // Holds the Column's measured width in pixels. It is 0 until onSizeChanged first reports a
    // size, and it is read below to size both the Box and each card.
    val rootWidth = remember { KimiMutableIntState(0) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .onSizeChanged { rootWidth.intValue = it.width }
            .padding(top = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // requiredWidth makes the Box 32dp wider than the Column that holds it, so it is centred
        // and overflows by 16dp on each side. This lets the row scroll from screen edge to screen
        // edge, while the 16dp leading spacer in VideoSectionList keeps the first card aligned
        // with the block's start.
        Box(
            modifier = Modifier.requiredWidth(rootWidth.intValue.toDp() + 32.dp)
        ) {
            VideoSectionList(rootWidth.intValue, model, items)
        }
    }
}

/**
 * Lays out every card at a width derived from rootWidth (pixels), stretching all cards to one
 * shared height of at least 196dp.
 */
@Composable
fun VideoSectionList(rootWidth: Int, model: ChatModel, items: List<VideoCard> = mutableListOf()) {
    val messageUIData = LocalMessageUIData.current
    // Keyed on items, so the mapping is redone only when a different card list is passed in.
    val videoItems = remember(items) {
        getVideoList(items)
    }
    // Shared height of all cards, which only ever grows. It is remembered without a key, so it
    // keeps its largest value even if items changes.
    val maxHeight = remember {
        KimiMutableState(196.dp)
    }
    val density = LocalDensity.current
    // Card width in pixels. Fewer than 3 cards split the width minus one 8dp gap into two equal
    // halves, so both fit exactly. With 3 or more, 16dp is taken off before halving, so the third
    // card starts on screen. Example at density 2.5 with rootWidth 1000: 8dp is 20px, giving
    // (1000-20)/2 = 490px; 16dp is 40px, giving 480px.
    val width = if (items.size < 3) {
        (rootWidth - 8.dp.toPx()) / 2
    } else {
        (rootWidth - 16.dp.toPx()) / 2
    }
    LazyRow(modifier = Modifier.fillMaxWidth()) {
        // All cards sit in a single lazy item, so they are composed together and not one by one as
        // they scroll in.
        item {
            Spacer(modifier = Modifier.width(16.dp))
            // Leading 16dp spacer plus a trailing 8dp spacer after each card and a final 8dp
            // spacer give 16dp margins at both ends, balancing the 32dp overflow of the Box.
            videoItems.forEachIndexed { index, videoItem ->
                DisposableEffect(index) {
                    // Keyed only on index, so the impression fires once when that position enters
                    // composition and not again if the url at that index changes. It is skipped
                    // when the model has no message for this id. The position is reported 1-based
                    // together with the total card count.
                    model.getMessage(messageUIData.id)?.let {
                        VideoTracker.videoCoverShow(it, videoItem.url, index + 1, videoItems.size, "n2s_list")
                    }
                    onDispose { }
                }
               // Cards for which isEmpty() is true are drawn as a skeleton of the same width and
               // height rules instead.
               if (!videoItem.isEmpty()) {
                    VideoItem(
                        modifier = Modifier
                            .width(width.toDp())
                            .heightIn(min = 196.dp)
                            .onSizeChanged {
                                // Converts the measured pixel height to dp. If it exceeds the
                                // shared maximum, the maximum is raised, so every card with a
                                // fixed height adopts it. Example: cards measuring 196dp and 230dp
                                // make maxHeight 230dp, and both render at 230dp.
                                with(density) {
                                    it.height.toDp()
                                }.run {
                                    if (this > maxHeight.value) {
                                        maxHeight.value = this
                                    }
                                }
                            }
                            .then(
                                if (maxHeight.value > 196.dp) {
                                    Modifier.height(maxHeight.value)
                                } else {
                                    Modifier
                                }
                            )
                            .background(
                                KimiComposeTheme.colors.fillsF2,
                                RoundedCornerShape(8.dp)
                            ),
                        model = model,
                        index = index,
                        messageUIData = messageUIData,
                        videoItem = videoItem,
                        videoList = videoItems
                    )
                } else {
                    // The skeleton uses the same width, minimum height and shared maximum height
                    // as a real card, so swapping one for the other keeps the row's layout.
                    VideoItemLoading(
                        modifier = Modifier
                            .shadow(
                                elevation = 8.dp,
                                shape = RoundedCornerShape(8.dp),
                                spotColor = Color.Black.copy(alpha = 0.04f)
                            )
                            .width(width.toDp())
                            .heightIn(min = 196.dp)
                            .then(
                                if (maxHeight.value > 196.dp) {
                                    Modifier.height(maxHeight.value)
                                } else {
                                    Modifier
                                }
                            )
                            .background(
                                KimiComposeTheme.colors.surfaceBgGray3DBubble,
                                RoundedCornerShape(8.dp)
                            )
                    )
                }
                Spacer(modifier = Modifier.width(8.dp))
            }
            Spacer(modifier = Modifier.width(8.dp))
        }
    }
}

/**
 * Grey placeholder shapes that mimic a card's cover, two title lines and author row.
 */
@Composable
private fun VideoItemLoading(modifier: Modifier) {
    // SpaceBetween pushes the footer row to the bottom when the skeleton is stretched to the
    // shared height.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(96.dp)
                    .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
                    .background(
                        KimiComposeTheme.colors.surfaceBGGreyGenerate,
                        RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
                    )
            )
            Spacer(
                modifier = Modifier
                    .padding(start = 8.dp, top = 8.dp, end = 8.dp)
                    .size(width = 72.dp, height = 8.dp)
                    .background(
                        KimiComposeTheme.colors.surfaceBGGreyGenerate,
                        RoundedCornerShape(8.dp)
                    )
            )
            Spacer(
                modifier = Modifier
                    .padding(start = 8.dp, top = 8.dp, end = 8.dp)
                    .size(width = 112.dp, height = 8.dp)
                    .background(
                        KimiComposeTheme.colors.surfaceBGGreyGenerate,
                        RoundedCornerShape(8.dp)
                    )
            )
        }
        // Dot and bar stand in for the author avatar and name in VideoItem's footer.
        Row(
            modifier = Modifier
                .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 22.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Spacer(
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(8.dp)
                    .background(
                        KimiComposeTheme.colors.surfaceBGGreyGenerate,
                        CircleShape
                    )
            )

            Spacer(
                modifier = Modifier
                    .size(width = 47.dp, height = 8.dp)
                    .background(
                        KimiComposeTheme.colors.surfaceBGGreyGenerate,
                        RoundedCornerShape(8.dp)
                    )
            )

        }
    }
}

/**
 * One clickable card: cover with a play icon, a title of up to two lines, and the author's avatar
 * and name.
 */
@Composable
private fun VideoItem(
    modifier: Modifier,
    model: ChatModel,
    index: Int = 0,
    messageUIData: MessageUIData,
    videoItem: VideoItem = VideoItem("", stringResource(Res.string.video_item_title)),
    videoList: List<VideoItem>
) {
    val onChatEvent = LocalOnChatEvent.current
    Column(
        modifier = modifier.noRippleClickable(
            onClick = VideoItemClick(false, model, messageUIData, onChatEvent, videoItem, index, videoList)
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                modifier = Modifier
            ) {
                // Fixed 118dp cover, cropped to fill the width, with only the top corners rounded
                // to match the card background.
                AsyncImage(
                    model = videoItem.cover,
                    contentDescription = "video cover",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(118.dp)
                        .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
                        .background(
                            KimiComposeTheme.colors.fillsF1,
                            RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
                        ),
                    contentScale = ContentScale.Crop
                )
                // Drawn after the cover in the same Box, so it overlays the cover's top-end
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

        }
        // weight(1f) gives the title all the height left over, so when a card is stretched to the
        // shared height the author row stays at the bottom. Text past two lines is cut with an
        // ellipsis.
        KimiText(
            text = videoItem.title,
            modifier = Modifier
                .padding(start = 8.dp, top = 8.dp, end = 8.dp)
                .fillMaxWidth()
                .weight(1f),
            style = KimiComposeTheme.typography.uiB2Emphasized.copy(
                color = KimiComposeTheme.colors.labelsPrimary
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
        Row(
            modifier = Modifier
                .padding(start = 8.dp, top = 4.dp, end = 8.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncImage(
                model = videoItem.userAvatar,
                contentDescription = "video user avatar",
                modifier = Modifier
                    .padding(end = 4.dp)
                    .size(16.dp)
                    .clip(CircleShape)
                    .background(
                        KimiComposeTheme.colors.surfaceBGGreyGenerate,
                        CircleShape
                    ),
                contentScale = ContentScale.Crop
            )
            // No maxLines is set, so only the overflow setting limits a long name.
            KimiText(
                text = videoItem.userName,
                style = KimiComposeTheme.typography.uiC1.copy(
                    color = KimiComposeTheme.colors.labelsTertiary
                ),
                overflow = TextOverflow.Ellipsis
            )
        }

    }
}

/**
 * Maps each protobuf card by position into VideoItem: cover thumbnail, title, iframe url, author
 * avatar and author name. The output has the same order and size as the input, and an empty input
 * gives an empty list.
 */
fun getVideoList(items: List<VideoCard>): List<VideoItem> {
    return items.map {
        VideoItem(
            it.coverThumbnailUrl,
            it.title,
            it.iframeUrl,
            it.author.avatar,
            it.author.name
        )
    }
}
