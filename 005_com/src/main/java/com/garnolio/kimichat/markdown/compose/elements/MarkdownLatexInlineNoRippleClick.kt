/*
 * Supplies a click handler for inline LaTeX images as a plain () -> Unit, so it fits wherever an
 * onClick lambda is expected. On invoke it launches a coroutine in the given scope, optionally
 * through singleClickAction. That coroutine forwards the bitmap, the share key (null becomes
 * empty) and the callback to clickLatexImage.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.ui.singleClickAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class MarkdownLatexInlineNoRippleClick(
    private val singleClick: Boolean,
    private val scope: CoroutineScope,
    private val latexImageClick: ((ImagePreviewRoute) -> Unit)?,
    private val bitmap: ImageBitmap?,
    private val imageShareKeyExtra: String?,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                scope.launch {
                    // A bitmap that is not rendered yet has nothing to preview.
                    val image = bitmap ?: return@launch
                    latexImageClick?.let {
                        clickLatexImage(
                            image,
                            imageShareKeyExtra.orEmpty(),
                            it
                        )
                    }
                }
            }
        } else {
            // Same work as the singleClick branch, but launched directly on every invocation.
            scope.launch {
                val image = bitmap ?: return@launch
                latexImageClick?.let { clickLatexImage(image, imageShareKeyExtra.orEmpty(), it) }
            }
        }
    }
}
