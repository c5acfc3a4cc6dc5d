/*
 * Renders one tile of a lazy list of menu items: a square rounded image, the item name and a yen
 * price, all held to one fixed width. The class acts as a LazyItemScope item lambda that takes an
 * index. The list passes each position, and the tile reads its data from items. A tap hands the
 * item's clickUrl, the card and the message to ElemeMenuImageListClick along with onEvent.
 */
package com.garnolio.kimichat.chat.ui.section

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.CustomKeySubcomposeAsyncImage
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick

private class ElemeMenuImageItemContent(
    val items: List<Segment.Zone.Section.ElemeSkuItem>,
    val itemWidthDp: Dp,
    val onEvent: (IChatEvent) -> Unit,
    val elemeMenuCard: Segment.Zone.Section.ElemeMenuCard,
    val messageItem: MessageItem
) : @Composable LazyItemScope.(index: Int) -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // The index must lie within items, because a position past its end throws
        // IndexOutOfBoundsException. The lazy list's item count therefore has to match items.size.
        val item = items[index]
        val imageUrl = item.picUrl
        // A new click handler is built on each composition, so a tap carries this item's clickUrl
        // together with the current card and message.
        Column(
            modifier = Modifier
                .width(itemWidthDp)
                .wrapContentHeight().kimiClick(onClick = ElemeMenuImageListClick(onEvent, item.clickUrl, elemeMenuCard, messageItem)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            val shape = RoundedCornerShape(12.dp)

            // The image is a square of itemWidthDp per side, so a 100.dp width gives a 100.dp by
            // 100.dp picture. Clip comes before background so the fill colour is rounded too, and
            // that fill is what shows while the loading slot stays empty. The border reuses the
            // 12.dp shape to match the clipped corners.
            CustomKeySubcomposeAsyncImage(
                model = imageUrl,
                contentDescription = imageUrl,
                contentScale = ContentScale.Crop,
                loading = {},
                modifier = Modifier
                    .size(itemWidthDp)
                    .clip(shape)
                    .background(KimiComposeTheme.colors.fillsF1)
                    .border(
                        width = 0.5.dp,
                        color = KimiComposeTheme.colors.separatorsS1,
                        shape = shape,
                    ),
            )

            KimiText(
                modifier = Modifier.padding(top = 8.dp),
                text = item.name,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Start,
                color = KimiComposeTheme.colors.labelsSecondary,
                style = KdcTextStyles.uiB2,
            )

            // The amount is placed after the yen sign in whatever string form it has, with no
            // rounding or number formatting applied here.
            KimiText(
                modifier = Modifier.padding(top = 2.dp),
                text = "¥${item.amount}",
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Start,
                color = KimiComposeTheme.colors.labelsSecondary,
                style = KdcTextStyles.markdownB3Content,
            )
        }
    }
}
