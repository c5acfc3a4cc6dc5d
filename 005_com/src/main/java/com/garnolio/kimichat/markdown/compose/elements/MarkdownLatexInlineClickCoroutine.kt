package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute

internal suspend fun markdownLatexInlineClickCoroutine(
    latexImageClick: ((ImagePreviewRoute) -> Unit)?, bitmap: ImageBitmap?, imageShareKeyExtra: String?
) {
    // A null callback or a bitmap not rendered yet skips the call entirely; a null key is sent
    // as an empty one.
    val image = bitmap ?: return
    latexImageClick?.let { clickLatexImage(image, imageShareKeyExtra.orEmpty(), it) }
}
