package com.garnolio.kimichat.markdown2.compose.elements

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.image.ImageBundle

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
