/*
 * Shows a section's images in a horizontally scrolling row that fills the width and is as tall as
 * imageSize.height. Each entry is an ImageItem, and a click on it passes that image to
 * onItemClick.
 */
package com.garnolio.kimichat.markdown2.compose.elements.image

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.model.Segment

@Composable
fun ImageList(
    isStreaming: Boolean = false,
    images: List<Segment.Zone.Section.Image>,
    imageSize: DpSize,
    paddingTop: Dp = 0.dp,
    paddingBottom: Dp = 0.dp,
    marginStart: Dp = 0.dp, // 首个元素前的左侧间距
    onItemClick: (Segment.Zone.Section.Image) -> Unit,
) {
    // Padding is applied before the height, so it sits outside it. The row's total height is
    // paddingTop + imageSize.height + paddingBottom.
    LazyRow(
        modifier = Modifier
            .padding(top = paddingTop, bottom = paddingBottom)
            .fillMaxWidth()
            .height(imageSize.height)
    ) {
        // The spacers are emitted inside each lazy item rather than as separate items, so the
        // marginStart gap belongs to the first item and scrolls with it.
        itemsIndexed(images) { index, item ->
            if (index == 0) {
                Spacer(modifier = Modifier.width(marginStart))
            }
            ImageItem(
                index = index,
                image = item,
                size = imageSize,
                onClick = {
                    onItemClick(item)
                }
            )
            // Every item, the last included, is followed by an 8.dp gap. For example, three images
            // give three gaps, with the last one at the end of the row.
            Spacer(modifier = Modifier.width(8.dp))
        }
    }
}
