/*
 * Draws one 72dp square thumbnail for a lazy row of image previews, linked to a pager through the
 * shared PagerState. Tapping the thumbnail scrolls the pager to that index. The thumbnail of the
 * current page gets a blue border, and thumbnails whose item is not selected are dimmed. The close
 * icon removes the image from the model, then either calls onClose or moves the pager to a page
 * that still exists.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.garnolio.kimichat.getImageBuilder
import com.garnolio.kimichat.common.utils.isHttpUrl
import com.garnolio.kimichat.image.ImageState
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KdcColors
import com.garnolio.kimichat.ui.noRippleClickable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 图片预览方格item
 */
class SquarePreviewItemContent(
    private val items: List<ImageState>,
    private val model: ImageEditPreviewViewModel.ImageEditPreviewModel,
    private val onClose: () -> Unit,
    private val pagerState: PagerState,
    private val coroutineScope: CoroutineScope,
    private val shape: RoundedCornerShape
) : @Composable LazyItemScope.(index: Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        val item = items[index]
        // Uses the mini URI only when isHttpUrl holds for the image URI and a mini URI exists;
        // otherwise the local path is loaded.
        val imgUrl = if (item.image.uri.isHttpUrl() && item.image.miniUri.isNotEmpty()) {
            item.image.miniUri
        } else {
            item.image.localPath
        }
        Box(modifier = Modifier) {
            // The key is remembered per imgUrl, so it is recomputed only when the URL changes, and
            // the same key is used for both the disk and memory caches.
            val cacheKey = remember(imgUrl) { MediaResult.getMiniUriKey(imgUrl) }
            AsyncImage(
                model = getImageBuilder()
                    .data(imgUrl)
                    .diskCacheKey(cacheKey)
                    .memoryCacheKey(cacheKey)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .noRippleClickable(showHoverIcon = false, singleClick = false) {
                        // scrollToPage suspends, so it is launched in the supplied scope rather
                        // than run in the click handler.
                        coroutineScope.launch {
                            pagerState.scrollToPage(index)
                        }
                    }
                    .run {
                        // Both branches come to 74dp, which is 1dp padding on each side of 72dp,
                        // so moving the border between thumbnails does not change the row layout.
                        if (pagerState.currentPage == index) border(1.dp, KdcColors.colorsKMBlue.dark, shape)
                            .clip(shape).padding(1.dp).size(72.dp)

                        else padding(1.dp).size(72.dp).clip(shape = shape)
                    }
                    .run {
                        if (!item.selected) {
                            // dim thumbnails that are not selected
                            drawWithContent {
                                // The overlay is drawn after the content so the 50% black
                                // rectangle sits on top of the image.
                                drawContent()
                                drawRect(Color.Black.copy(alpha = 0.5f))
                            }
                        } else this
                    },
                contentScale = ContentScale.Crop
            )

            CloseIcon(
                onClose = {
                    model.removeImage(index)
                    if (model.images.isEmpty()) {
                        // Removing the last image closes the preview instead of scrolling an empty
                        // pager.
                        onClose()
                    } else {
                        coroutineScope.launch {
                            // Clamps to the new last index: with 3 images, removing index 2 leaves
                            // lastIndex 1, so the pager scrolls to page 1.
                            pagerState.scrollToPage(minOf(index, model.images.lastIndex))
                        }
                    }
                }
            )
        }
    }
}
