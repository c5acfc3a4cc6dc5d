package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute

internal suspend fun markdownLatexInlineClickCoroutine(
    latexImageClick: ((ImagePreviewRoute) -> Unit)?, bitmap: ImageBitmap?, imageShareKeyExtra: String?
) {
    // A null callback skips the call entirely; null bitmap and key are passed through as given.
    latexImageClick?.let { clickLatexImage(bitmap, imageShareKeyExtra, it) }
}
