/*
 * Renders one thumbnail in the horizontal preview row for the image at a given index. The
 * thumbnail is linked to a PagerState: the tile for the pager's current page gets a blue border.
 * Unselected images get extra drawing through SquarePreviewRowDrawContent. Clicks go to a
 * noRippleClickable overload that takes the coroutine scope, pager state and index. A close icon
 * is stacked over the thumbnail, and its CloseAction receives the same model, index, pager and
 * scope, along with the onClose callback.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.garnolio.kimichat.common.utils.isHttpUrl
import com.garnolio.kimichat.image.ImageState
import com.garnolio.kimichat.imageBuilder
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KdcColors
import kotlinx.coroutines.CoroutineScope

/**
 * Lambda class for rendering the image items in the preview row.
 */
internal class SquarePreviewRowItemsLambda(
    private val items: List<ImageState>,
    private val coroutineScope: CoroutineScope,
    private val pagerState: PagerState,
    private val shape: RoundedCornerShape,
    private val model: ImageEditPreviewViewModel.ImageEditPreviewModel,
    private val onClose: () -> Unit,
) {
    /**
     * Called once per lazy item. index must lie within items, or the lookup below throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The image is read from the list on each composition, so a changed selected flag or URI
        // shows up on the next recomposition.
        val image = items[index]
        // 网络图片优先使用 miniUri，否则使用 uri
        val showUri = if (image.image.uri.isHttpUrl() && image.image.miniUri.isNotEmpty()) {
            // The smaller miniUri is taken only when both checks pass: uri is an http URL and
            // miniUri is not empty.
            image.image.miniUri
        } else {
            // Local images always use uri, even if they carry a miniUri. A remote image with an
            // empty miniUri also falls back to uri.
            image.image.uri
        }
        // The Box stacks the close icon on top of the thumbnail, anchored at the top-start corner.
        Box(
            contentAlignment = Alignment.TopStart,
        ) {
            // The key is remembered per showUri, so it is recomputed only when the displayed URI
            // changes.
            val key = remember(showUri) { MediaResult.getMiniUriKey(showUri) }
            // One key is used for both the disk cache and the memory cache, so both caches store
            // this thumbnail under the same entry.
            AsyncImage(
                model = imageBuilder
                    .data(showUri)
                    .diskCacheKey(key)
                    .memoryCacheKey(key)
                    .build(),
                modifier = Modifier
                    .noRippleClickable(coroutineScope, pagerState, index)
                    .then(
                        if (pagerState.currentPage == index) {
                            // Border and clip come before the padding here, so the 1dp blue
                            // outline is drawn in the padding ring. The tile still measures 74dp,
                            // so selecting it does not shift the row.
                            Modifier
                                .border(
                                    width = 1.dp,
                                    color = KdcColors.colorsKMBlue.dark,
                                    shape = shape
                                )
                                .clip(shape)
                                .padding(1.dp)
                                .size(72.dp)
                        } else {
                            // Padding is applied before clipping here, so only the 72dp image is
                            // rounded, and the footprint matches the selected case at 74dp.
                            Modifier
                                .padding(1.dp)
                                .size(72.dp)
                                .clip(shape)
                        }
                    )
                    .then(
                        if (!image.selected) {
                            // The extra content drawing applies only to images whose selected flag
                            // is false.
                            Modifier.drawWithContent(
                                SquarePreviewRowDrawContent
                            )
                        } else {
                            // Selected images add no modifier, so they draw unchanged.
                            Modifier
                        }
                    ),
                contentDescription = null,
                contentScale = ContentScale.Crop
            )
            // Composed after AsyncImage so that it draws on top of the thumbnail.
            CloseIcon(
                CloseAction(
                    model = model,
                    index = index,
                    onClose = onClose,
                    pagerState = pagerState,
                    coroutineScope = coroutineScope,
                )
            )
        }
    }
}
