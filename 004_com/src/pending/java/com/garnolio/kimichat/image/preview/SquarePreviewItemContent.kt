/*
 * Renders one thumbnail in a lazy list tied to a pager. Each item loads its image through the
 * app's image builder under a derived cache key. Tapping the image scrolls the pager to that
 * item's page, and the thumbnail is outlined while it is the current page. A close icon carries an
 * action built from the preview model, the index, the close callback, the pager state and the
 * scope.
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
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil3.compose.AsyncImage

import com.garnolio.kimichat.getImageBuilder
import com.garnolio.kimichat.common.utils.isHttpUrl
import com.garnolio.kimichat.image.ImageState
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.theme.KdcColors

import kotlinx.coroutines.CoroutineScope

/**
 * Implements the LazyItemScope item-content function type, so an instance can be passed straight
 * to a lazy list; index must lie within items.
 */
class SquarePreviewItemContent(
    private val items: List<ImageState>,
    private val model: ImageEditPreviewViewModel.ImageEditPreviewModel,
    private val onClose: () -> Unit,
    private val pagerState: PagerState,
    private val scope: CoroutineScope,
    private val shape: RoundedCornerShape
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        val item = items[index]
        // Remote images show their smaller preview when one exists
        val url = if (item.image.uri.isHttpUrl() && item.image.miniUri.isNotEmpty()) {
            item.image.miniUri
        } else {
            // Local images, and remote ones whose miniUri is empty, load from localPath.
            item.image.localPath
        }
        Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
            // The key is remembered per url, so it is recomputed only when the chosen source
            // changes. The same key names the entry in both the disk cache and the memory cache.
            val memoryCacheKey = remember(url) { MediaResult.getMiniUriKey(url) }
            AsyncImage(
                model = getImageBuilder()
                    .data(url)
                    .diskCacheKey(memoryCacheKey)
                    .memoryCacheKey(memoryCacheKey)
                    .build(),
                contentDescription = null,
                modifier = Modifier
                    .composed(
                        factory = NoRippleClickableModifier(
                            interactionSource = null,
                            enabled = true,
                            showHoverIcon = false,
                            singleClick = false,
                            scope = scope,
                            pagerState = pagerState,
                            index = index
                        )
                    )
                    .then(
                        if (pagerState.currentPage == index) {
                            // Both branches take 72 + 2 × 1 = 74dp, so thumbnails keep their size
                            // as the page changes. In this branch the border and clip cover the
                            // 1dp padding ring; the other branch clips only the inner 72dp.
                            // Reading currentPage here makes thumbnails recompose when the page
                            // changes.
                            Modifier
                                .border(1.dp, KdcColors.colorsKMBlue.dark, shape)
                                .clip(shape)
                                .padding(1.dp)
                                .size(72.dp)
                        } else {
                            Modifier.padding(1.dp).size(72.dp).clip(shape)
                        }
                    )
                    .then(
                        if (!item.selected) Modifier.drawWithContent(remember { UnselectedImageDrawer }) else Modifier
                    ),
                contentScale = ContentScale.Crop
            )
            // The close action is remembered on its five inputs and is rebuilt only when one of
            // them changes.
            CloseIcon(
                remember(
                    model, index, onClose, pagerState, scope
                ) { CloseImageAction(model, index, onClose, pagerState, scope) }
            )
        }
    }
}
