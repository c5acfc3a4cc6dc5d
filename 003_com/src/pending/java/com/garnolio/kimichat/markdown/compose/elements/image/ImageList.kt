/*
 * Shows chat image sections in a horizontally scrolling row, picking a generated-image item or a
 * plain image item for each entry. Every tap goes to one callback with the tapped image. The row's
 * height is imageSize.height, and the top and bottom margins are applied as padding.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.Segment
import com.garnolio.kimichat.chat.viewmodel.state.ImageShareKey

@Composable
fun ImageList(
    isStreaming: Boolean = false,
    lists: List<Segment.Zone.Section.Image>,
    imageSize: DpSize,
    marginTop: Dp = 0.dp,
    marginBottom: Dp = 0.dp,
    marginStart: Dp = 0.dp,
    onItemClick: (Segment.Zone.Section.Image, Offset, ImageShareKey) -> Unit
) {
    LazyRow(
        modifier = Modifier
            .padding(top = marginTop, bottom = marginBottom)
            .fillMaxWidth()
            .height(imageSize.height),
    ) {
        itemsIndexed(lists) { index, image ->
            if (index == 0) {
                // The start margin is not row padding. It is a spacer in the first item only, so
                // it scrolls with the images.
                Spacer(Modifier.width(marginStart))
            }
            if (image.isGenImage()) {
                // The item's own first callback argument is ignored, and the outer image is passed
                // on instead.
                TextToImageItem(isStreaming, index, image, lists, imageSize) { _, offset, key ->
                    onItemClick(image, offset, key)
                }
            } else {
                ImageItem(isStreaming, index, image, lists, imageSize) { _, offset, key ->
                    onItemClick(image, offset, key)
                }
            }
            // 有多张图片时才加间距
            if (lists.size > 1) {
                // This 4dp gap also follows the last item.
                Spacer(Modifier.width(4.dp))
            }
        }
    }
}
