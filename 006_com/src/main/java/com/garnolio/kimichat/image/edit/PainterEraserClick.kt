/*
 * Handles the eraser button click: each click builds a PainterEraserInner over the shared eraser
 * flag and editor layer. The action runs through singleClickAction when singleClick is true and is
 * invoked directly otherwise.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.ui.singleClickAction

internal class PainterEraserClick(
    private val singleClick: Boolean,
    private val eraserState: MutableState<Boolean>,
    private val layer: MutableState<PictureEditor>,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = PainterEraserInner(eraserState, layer))
        } else {
            PainterEraserInner(eraserState, layer)()
        }
    }
}
