/*
 * Decides how an image click is delivered: with singleClick set, it wraps a LatexImageShareAction
 * in singleClickAction, and otherwise it launches the callback directly on the scope. Both paths
 * build the same LatexImage, keyed by the bitmap hash plus the extra suffix.
 */
package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.ui.graphics.ImageBitmap

import com.garnolio.kimichat.ui.singleClickAction

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SingleClickImageAction(
    private val singleClick: Boolean,
    private val scope: CoroutineScope,
    private val latexImageClick: ((LatexImage) -> Unit)?,
    private val bitmap: ImageBitmap,
    private val imageShareKeyExtra: String
) : () -> Unit {

    override fun invoke() {
        // singleClick is fixed at construction, so a given instance always takes the same branch.
        if (singleClick) {
            singleClickAction(
                action = LatexImageShareAction(
                    scope = scope,
                    latexImageClick = latexImageClick,
                    bitmap = bitmap,
                    imageShareKeyExtra = imageShareKeyExtra
                )
            )
        } else {
            scope.launch {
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
}
