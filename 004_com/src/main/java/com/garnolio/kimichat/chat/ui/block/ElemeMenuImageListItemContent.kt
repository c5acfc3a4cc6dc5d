/*
 * Renders one cell of a horizontal menu-card list: a square item picture, the item name and its
 * price. The caller builds one instance per card from the item list, the cell width and chat
 * context, then invokes it with each lazy-list index. A tap on the cell looks up the current
 * message and passes the item's click url and the card title to the event callback, so state lives
 * only in the model and the callback.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.ElemeCardSKU
import com.garnolio.kimi.proto.kimi.chat.v1.ElemeMenuCardBlock
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.components.CustomKeySubcomposeAsyncImage
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents

/**
 * Holds everything one card needs, so a single instance can draw any of its items by index.
 */
class ElemeMenuImageListItemContent(
    private val items: List<ElemeCardSKU>,
    private val itemWidthDp: Float,
    private val model: ChatModel,
    private val messageUIData: MessageUIData,
    private val onEvent: (Event) -> Unit,
    private val elemeMenuCard: ElemeMenuCardBlock
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be within items, otherwise the list lookup throws.
        val sku = items[index]

        // The picture url serves both as the image key and as its source, so a changed url forces
        // a fresh load.
        val image = sku.picUrl
        val url = sku.clickUrl
        // The column is exactly itemWidthDp wide and as tall as its picture plus two text lines.
        Column(
            modifier = Modifier.width(itemWidthDp.dp).wrapContentHeight().kimiClick(
                onClick = remember(model, messageUIData, onEvent, url, elemeMenuCard) {
                    {
                        // A tap on an item picture sends the item's url with the card title; it is
                        // ignored once the message is no longer in the model.
                        model.getMessage(messageUIData.id)?.let { message ->
                            onEvent(ChatEvents.ElemeMenuClick(false, url, elemeMenuCard.title, message))
                        }
                        // Ends the lambda on Unit whatever the let expression yields; the callback
                        // is rebuilt only when one of the remember keys changes.
                        Unit
                    }
                },
            ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Draws a square of itemWidthDp per side, cropped and clipped to 12dp corners; with no
            // loading content and an empty error slot, a pending or failed load shows only the
            // fill colour.
            CustomKeySubcomposeAsyncImage(
                image,
                image,
                modifier = Modifier
                    .size(itemWidthDp.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(KimiComposeTheme.colors.fillsF1)
                    .border(
                        width = 0.5.dp,
                        color = KimiComposeTheme.colors.separatorsS1,
                        shape = RoundedCornerShape(12.dp)
                    ),
                contentScale = ContentScale.Crop,
                contentDescription = null,
                loading = null,
                error = {},
            )
            // Long item names are cut to one line with an ellipsis.
            KimiText(
                text = sku.name,
                modifier = Modifier.padding(top = 8.dp),
                color = KimiComposeTheme.colors.labelsSecondary,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = KimiComposeTheme.typography.uiB2
            )
            // The amount is shown as the proto gives it, prefixed with a yen sign, for example
            // 18.5 becomes ¥18.5.
            KimiText(
                text = "¥${sku.amount}",
                modifier = Modifier.padding(top = 2.dp),
                color = KimiComposeTheme.colors.labelsSecondary,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = KimiComposeTheme.typography.markdownB3Content
            )

        }
    }
}
