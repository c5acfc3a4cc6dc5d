/*
 * Lays out a list of images as one horizontal, lazily composed row whose height is fixed to
 * imageSize.height. Each entry goes to TextToImageItem when isGenImage() is true, and to
 * ImageItemUI otherwise. Both get the same arguments and a callback that forwards clicks to
 * onItemClick with the entry bound.
 */
package com.garnolio.kimichat.markdown.compose.elements.image

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.chat.v1.ImageItem
import com.garnolio.kimichat.chat.extensions.isGenImage
import com.garnolio.kimichat.chat.viewmodel.state.ImageShareKey

@Composable
fun ImageList(
    isStreaming: Boolean = false,
    lists: List<ImageItem>,
    imageSize: DpSize,
    marginTop: Dp = 0.dp,
    marginBottom: Dp = 0.dp,
    marginStart: Dp = 0.dp,
    onItemClick: (ImageItem, Offset, key: ImageShareKey) -> Unit
) {
    LazyRow(
        modifier = Modifier.padding(
            top = marginTop,
            bottom = marginBottom
        ).fillMaxWidth().height(imageSize.height)
    ) {
        // The marginStart spacer sits inside the first item, not on the row, so the leading gap
        // scrolls away with the content.
        itemsIndexed(lists) { index, item ->
            if (index == 0) {
                Spacer(modifier = Modifier.width(marginStart))
            }
            if (item.isGenImage()) {
                // Keyed on onItemClick and item, so the lambda is rebuilt only when either
                // changes. The Int passed back by the child is dropped because item is already
                // captured.
                val cb = remember(onItemClick, item) {
                    { _: Int, offset: Offset, key: ImageShareKey -> onItemClick(item, offset, key) }
                }
                TextToImageItem(
                    isStreaming,
                    index,
                    item,
                    lists,
                    imageSize,
                    cb
                )
            } else {
                val cb = remember(onItemClick, item) {
                    { _: Int, offset: Offset, key: ImageShareKey -> onItemClick(item, offset, key) }
                }
                ImageItemUI(
                    isStreaming,
                    index,
                    item,
                    lists,
                    imageSize,
                    cb
                )
            }
            // The gap follows every item, including the last, once there are two or more. Three
            // images give three 4dp gaps, and a single image gets none.
            if (lists.size > 1) {
                Spacer(modifier = Modifier.width(4.dp))
            }
        }
    }
}
