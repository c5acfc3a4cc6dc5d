/*
 * Shows images in a horizontal lazy row whose height is fixed to imageSize.height. Each entry is
 * drawn by TextToImageItem or ImageItem, depending on isGenImage. Clicks forward the entry's own
 * Image with the reported offset.
 */
package com.garnolio.kimichat.markdown2.compose.elements.image

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.Segment.Zone.Section.Image

@Composable
fun ImageList(
    isStreaming: Boolean = false,
    lists: List<Image>,
    imageSize: DpSize,
    paddingTop: Dp = 0.dp,
    paddingBottom: Dp = 0.dp,
    marginStart:Dp = 0.dp,
    onItemClick: (item: Image, offset: Offset) -> Unit
) {
    LazyRow(
        modifier = Modifier
            .padding(top = paddingTop, bottom = paddingBottom)
            .fillMaxWidth()
            .height(imageSize.height)
    ) {
        items(
            count = lists.size
        ) { index ->
            val item = lists[index]
            // The start margin is emitted inside the first item only, so it scrolls with the row.
            if (index == 0) {
                Spacer(Modifier.width(marginStart))
            }
            if (item.isGenImage()) {
                // The callback ignores the image the child passes and reports this index's item
                // instead.
                TextToImageItem(isStreaming, index,item, lists, imageSize, { _, offset -> onItemClick(item, offset) })
            } else {
                ImageItem(isStreaming, index,item, lists, imageSize, { _, offset -> onItemClick(item, offset) })
            }
            // With two or more images, every item gets an 8dp trailing gap, the last one included.
            // A single image gets none.
            if (lists.size > 1) {
                Spacer(Modifier.width(8.dp))
            }
        }
    }
}
