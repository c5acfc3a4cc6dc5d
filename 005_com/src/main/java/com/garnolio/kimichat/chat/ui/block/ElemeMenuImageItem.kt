/*
 * Draws one SKU cell of a lazy list: a square cropped picture, a one-line name and a one-line
 * price. The class holds the row's SKUs, the fixed cell width and the chat context, and its
 * LazyItemScope invoke extension renders the SKU at the given index. Tapping a cell looks up the
 * current message by the UI data's id and, only when one is found, sends a non-button menu click
 * event with the SKU's click URL and the card's title.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garnolio.kimi.proto.kimi.chat.v1.ElemeCardSKU
import com.garnolio.kimi.proto.kimi.chat.v1.ElemeMenuCardBlock
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.CustomKeySubcomposeAsyncImage
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.kimiClick
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_image_load_failed
import org.jetbrains.compose.resources.painterResource

/**
 * One instance serves every index of the row, so all cells share the same width, model, event sink
 * and card.
 */
class ElemeMenuImageItem(
    private val items: List<ElemeCardSKU>,
    private val itemWidthDp: Dp,
    private val model: ChatModel,
    private val messageUIData: MessageUIData,
    private val onEvent: (Event) -> Unit,
    private val elemeMenuCard: ElemeMenuCardBlock
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        // The index must lie within items or this throws, so the lazy list's item count has to
        // match items.size.
        val sku = items[index]
        val picUrl = sku.picUrl
        val clickUrl = sku.clickUrl
        // Width is fixed and height wraps, so each cell's height is the square image plus the two
        // text lines and their top padding.
        val itemMod = Modifier.width(itemWidthDp).wrapContentHeight()
        // Keyed on the five captured values, so the click lambda is rebuilt only when one of them
        // changes, for example when the SKU at this index has a different clickUrl.
        val onClick = remember(model, messageUIData, onEvent, clickUrl, elemeMenuCard) {
            {
                // The message is read when the tap happens rather than during composition; if
                // getMessage returns null, the tap sends nothing.
                val item = model.getMessage(messageUIData.id)
                if(item != null) {
                    onEvent(
                        ChatEvents.ElemeMenuClick(
                            isButtonClick = false,
                            clickUrl = clickUrl,
                            title = elemeMenuCard.title,
                            messageItem = item
                        )
                    )
                }
            }
        }
        Column(modifier = itemMod.kimiClick(onClick = onClick)) {
            // The image is an itemWidthDp square, cropped to fill. Clip comes before background so
            // the fill colour keeps the 12dp rounded corners, and the 0.5dp border uses the same
            // shape. If the load fails, a tinted 24dp icon is centred in place of the picture.
            CustomKeySubcomposeAsyncImage(
                data = picUrl,
                key = picUrl,
                modifier = Modifier.size(itemWidthDp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(KimiComposeTheme.colors.fillsF1)
                    .border(0.5.dp, KimiComposeTheme.colors.separatorsS1, RoundedCornerShape(12.dp)),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                error = { state ->
                    Icon(
                        modifier = Modifier.size(24.dp).align(Alignment.Center)
                        ,
                        painter = painterResource(Res.drawable.icon_image_load_failed),
                        contentDescription = null,
                        tint = KimiComposeTheme.colors.labelsTertiary
                    )
                }
            )
            // The name sits 8dp below the image and is cut to one line with an ellipsis, so a long
            // name never makes the cell taller.
            KimiText( text = sku.name,
                color = KimiComposeTheme.colors.labelsSecondary,
                style = KimiComposeTheme.typography.uiB2,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.padding(top = 8.dp)
            )
            // The price is the yuan sign followed by amount's string form, so an amount of 12.5
            // reads "¥12.5". It sits 2dp below the name and is also limited to one line.
            KimiText( text = "¥${sku.amount}",
                color = KimiComposeTheme.colors.labelsSecondary,
                style = KimiComposeTheme.typography.markdownB3Content,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier.padding(top = 2.dp)
            )
        }
    }
}
