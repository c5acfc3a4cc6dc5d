/*
 * Builds a LatexImage from the stored bitmap and passes it to the optional callback in a coroutine
 * on the given scope, so an instance can be used as a plain no-argument callback.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.ui.graphics.ImageBitmap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LatexImageShareAction(
    private val scope: CoroutineScope,
    private val latexImageClick: ((LatexImage) -> Unit)?,
    private val bitmap: ImageBitmap,
    private val imageShareKeyExtra: String
) : () -> Unit {

    override fun invoke() {
        scope.launch {
            // When latexImageClick is null, the launched coroutine does nothing; the key is the
            // bitmap hash followed by the extra, so hash 42 with extra "x" gives "42x".
            latexImageClick?.invoke(
                LatexImage(
                    bitmap = bitmap,
                    photoKey = "${bitmap.hashCode()}$imageShareKeyExtra",
                    isLatex = true
                )
            )
        }
    }
}
