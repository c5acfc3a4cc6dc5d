/*
 * Shows the images of an AI reply as a horizontal lazy row of fixed height, choosing a
 * generated-image cell or a plain image cell for each item. Each cell gets its own click lambda
 * that closes over its item, so the shared onItemClick receives that item together with the offset
 * and share key the cell reports.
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

/**
 * 展示AI回复的图片消息
 */
@Composable
fun ImageList(
    isStreaming: Boolean = false,
    lists: List<ImageItem>,
    imageSize: DpSize,
    marginTop: Dp = 0.dp,
    marginBottom: Dp = 0.dp,
    marginStart: Dp = 0.dp,
    /**
     * list里的ImageItem的点击回调
     */
    onItemClick: (
        ImageItem,
        Offset,
        ImageShareKey
    ) -> Unit
) {
    // Row height is fixed to imageSize.height, and the top and bottom margins become outer
    // padding.
    LazyRow(
        modifier = Modifier
            .padding(top = marginTop, bottom = marginBottom)
            .fillMaxWidth()
            .height(imageSize.height)
    ) {
        itemsIndexed(lists) { index, item ->
            if (index == 0) {
                // The start margin is a spacer inside the first item, so it scrolls away with the
                // content.
                Spacer(Modifier.width(marginStart))
            }

            // 生图 or 根据文字生成图片
            if (item.isGenImage()) {
                // Keyed on the callback and the item, so the cell keeps the same lambda across
                // recompositions until either changes; the first argument is ignored.
                val click = remember(onItemClick, item) {
                    { _: Any?, offset: Offset, shareKey: ImageShareKey ->
                        onItemClick(item, offset, shareKey)
                    }
                }
                TextToImageItem(
                    isStreaming,
                    index,
                    item,
                    lists,
                    imageSize,
                    click,
                )
            } else {
                val click = remember(onItemClick, item) {
                    { _: Any?, offset: Offset, shareKey: ImageShareKey ->
                        onItemClick(item, offset, shareKey)
                    }
                }
                ImageItemUI(
                    isStreaming,
                    index,
                    item,
                    lists,
                    imageSize,
                    click,
                )
            }
            // Every item gets a trailing 4 dp gap, the last one included, when there are two or
            // more images (two images give two gaps); a single image gets none.
            if (lists.size > 1) {
                Spacer(modifier = Modifier.width(4.dp))
            }
        }
    }
}
