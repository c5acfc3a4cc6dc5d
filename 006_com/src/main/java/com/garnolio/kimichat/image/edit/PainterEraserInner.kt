/*
 * Toggles eraser mode by flipping the eraser flag and switching the editor between graffiti and
 * eraser.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.runtime.MutableState

internal class PainterEraserInner(
    private val eraserState: MutableState<Boolean>,
    private val layer: MutableState<PictureEditor>
) : () -> Unit {
    override fun invoke() {
        eraserState.value = !eraserState.value
        // Flag and mode flip separately, and any non-graffiti mode returns to GRAFFITI.
        if (layer.value.mode == PictureEditor.Mode.GRAFFITI) {
            layer.value.mode = PictureEditor.Mode.ERASER
        } else {
            layer.value.mode = PictureEditor.Mode.GRAFFITI
        }
    }
}
