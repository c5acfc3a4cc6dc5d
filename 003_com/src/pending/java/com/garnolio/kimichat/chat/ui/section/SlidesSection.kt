/*
 * Lays out a conversation's slide cards as one horizontally scrolling strip, each card showing its
 * cover image and a version badge. SlidesSection measures its own width, keeps it in a shared int
 * state and uses it both to size the strip and to work out the gap after each card. SlidesItem
 * draws one card and, when tapped, sends a cover-editor event through the chat event handler from
 * the composition.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.common.state.KimiMutableIntState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.LocalOnChatEvent
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.toDp

@Composable
fun SlidesSection(
    conversationId: String,
    sections: List<Segment.Zone.Section>,
) {
    // Starts at 0, so the first pass lays out with zero width; the onSizeChanged callback then
    // stores the measured pixel width and the reads below recompose with the real value.
    val parentViewWidth = remember { KimiMutableIntState(0) }
    Column(
        Modifier
            .fillMaxWidth()
            .onSizeChanged {
                parentViewWidth.intValue = it.width
            }
            .padding(top = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // requiredWidth ignores the Column's maximum width, so this box is 32dp wider than its
        // parent.
        Box(
            Modifier.requiredWidth(parentViewWidth.intValue.toDp() + 32.dp),
            contentAlignment = Alignment.TopStart
        ) {
            LazyRow(
                Modifier.fillMaxWidth(),
            ) {
                // Every card sits inside this single item, so all cards are composed together
                // rather than one lazy item per card.
                item {
                    // Only SlidesCard sections are kept; the index passed on counts positions in
                    // this filtered list.
                    val slidesCards = sections.filterIsInstance<Segment.Zone.Section.SlidesCard>()
                    val itemCount = slidesCards.size
                    //卡片总的space
                    val totalSpacing = (parentViewWidth.intValue + 8).toDp()
                    // Gap is 38.2% of the total width split over the gaps between cards, plus
                    // 16dp. For example, a total of 400dp with 3 cards gives 400 × 0.382 / 2 + 16
                    // = 92.4dp. With 0 or 1 card the divisor is raised to 1, so one card gets
                    // 168.8dp.
                    val itemSpacing = remember(
                        key1 = totalSpacing,
                        calculation = {
                            val itemSpacing = totalSpacing * (1 - 0.618f) / (itemCount - 1).coerceAtLeast(1) + 16.dp
                            itemSpacing.coerceAtLeast(16.dp)
                        }
                    )
                    slidesCards.forEachIndexed { index, slidesCard ->
                        SlidesItem(
                            conversationId,
                            slidesCard,
                            index,
                            slidesCard.versionId
                        )
                        // Transparent spacer after each card, including the last, 8dp taller than
                        // a card.
                        Box(
                            Modifier
                                .width(itemSpacing)
                                .height(137.dp + 8.dp)
                                .background(color = Color.Transparent)
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun SlidesItem(
    chatId: String,
    slidesCard: Segment.Zone.Section.SlidesCard,
    index: Int,
    version: Int,
) {
    // Read during composition because the click lambda below is not composable and cannot read the
    // local itself.
    val onChatEvent = LocalOnChatEvent.current
    Box(
        Modifier
            .clip(RoundedCornerShape(12.dp))
            .border(
                width = 0.5.dp,
                color = KimiComposeTheme.colors.separatorsS1,
                shape = RoundedCornerShape(12.dp)
            )
            .height(137.dp)
            .width(244.dp)
            .noRippleClickable {
                // Passes the conversation id and the whole tapped card to the editor event.
                onChatEvent.invoke(
                    ChatEvent.SlidesDesignerEvent.ToCoverEditor(chatId, slidesCard)
                )
            },
        contentAlignment = Alignment.TopStart
    ) {
        // FillBounds stretches the cover to exactly 244×137dp, ignoring its aspect ratio; a null
        // description leaves the image unlabeled for accessibility services.
        AsyncImage(
            model = slidesCard.coverUrl,
            contentDescription = null,
            Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        // Version badge, shown only for a positive version number
        if (version > 0) Box(
            Modifier
                .padding(start = 8.dp, top = 8.dp)
                .widthIn(min = 31.dp)
                .height(26.dp)
                .background(
                    color = KimiComposeTheme.colors.alwaysTransparencyTagFill,
                    shape = RoundedCornerShape(8.dp)
                ),
            contentAlignment = Alignment.Center
        ) {
            // For example, version 3 shows as "V3".
            KimiText(
                text = "V" + version.toString(),
                Modifier.padding(horizontal = 8.dp),
                color = KimiComposeTheme.colors.alwaysWhite,
                style = KimiComposeTheme.typography.uiC1
            )
        }

    }

}
