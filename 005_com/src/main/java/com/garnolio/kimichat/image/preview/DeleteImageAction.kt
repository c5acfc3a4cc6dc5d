/*
 * Deletes one preview image, then closes the preview if none remain, or otherwise adjusts the
 * pager position.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DeleteImageAction(
    private val model: ImageEditPreviewViewModel.ImageEditPreviewModel,
    private val index: Int,
    private val onClose: () -> Unit,
    private val pagerState: PagerState,
    private val scope: CoroutineScope
) : () -> Unit {

    override fun invoke() {
        model.deleteImage(index)
        if (model.images.isEmpty()) {
            onClose()
        } else {
            // Deleting an earlier page shifts later images down one, so stepping back keeps the
            // shown image.
            if (index < pagerState.currentPage) {
                scope.launch { ScrollToPreviousPageAction(pagerState)(this) }
            }
        }
    }

}
