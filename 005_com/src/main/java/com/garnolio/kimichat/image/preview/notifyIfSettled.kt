/*
 * Reports a page selection only once the pager has settled on the target page and that index lies
 * within the image list.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.pager.PagerState
import com.garnolio.kimichat.media.MediaResult

private suspend fun notifyIfSettled(
    pagerState: PagerState,
    targetIndex: Int,
    images: List<MediaResult>,
    onPageSelect: (Int, MediaResult) -> Unit,
    image: MediaResult
) {
    // An index of -1 or images.size fails the range check.
    if (pagerState.settledPage == targetIndex && targetIndex in images.indices) {
        onPageSelect(targetIndex, image)
    }
}
