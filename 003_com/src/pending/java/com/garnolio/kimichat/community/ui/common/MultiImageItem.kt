/*
 * Lazy-list item content that takes the image at index i and renders it through WithLoading. It
 * passes along the full list and both callbacks so a tap can preview every image.
 */
package com.garnolio.kimichat.community.ui.common

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.image.preview.PreviewBottomAction

private class MultiImageItem(
    private val imageInfos: List<ImageInfo>,
    private val imageClick: (String, ImagePreviewRoute) -> Unit,
    private val onBottomActionClick: (PreviewBottomAction, ImagePreviewState) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // i must lie within imageInfos, or the list access throws.
        val imageInfo = imageInfos[i]
        WithLoading(
            imageInfo = imageInfo,
            imageInfos = imageInfos,
            onBottomActionClick = onBottomActionClick,
            imageClick = imageClick
        )
    }
}
