package com.garnolio.kimichat.markdown2.compose.elements

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.saveImageToCache
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.media.MediaResult

/**
 * Does nothing when no click handler is provided through the composition local.
 */
internal suspend fun markdownLatexInlineClick(
    markdownLatexImageClick: ((ImageBundle) -> Unit)?,
    imageBitmap: ImageBitmap,
    imageCenter: MutableState<Offset>
) {
    markdownLatexImageClick?.let {
        // The center is read at call time, so it reflects the most recent layout.
        clickLatexImage(
            imageBitmap,
            imageCenter.value,
            it
        )
    }
}

/**
 * Saving the formula image to the cache does I/O, hence suspend. The click callback gets a
 * one-image gallery that starts at that image, opened from where the image sits on screen.
 */
private suspend fun clickLatexImage(
    imageBitmap: ImageBitmap,
    startOffset: Offset,
    latexImageClick: (ImageBundle) -> Unit
) {
    val imageFile = saveImageToCache(imageBitmap).orEmpty()
    Log.i("MarkdownLatexBlock") { "imageFile: $imageFile" }
    val imageResult = MediaResult.fromImageUrl(imageFile).apply { localPath = imageFile }
    latexImageClick.invoke(
        ImageBundle(
            items = listOf(imageResult),
            selectItem = imageResult,
            clickPosition = startOffset
        )
    )
}
