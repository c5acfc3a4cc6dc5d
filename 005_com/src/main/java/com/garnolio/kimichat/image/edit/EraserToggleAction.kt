/*
 * Flips the eraser flag and swaps the editor between graffiti and eraser mode; any non-graffiti
 * mode becomes graffiti, and the flag and mode toggle independently.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.runtime.MutableState

class EraserToggleAction(
    private val eraserState: MutableState<Boolean>, private val layer: MutableState<PictureEditor>
) : () -> Unit {
    override fun invoke() {
        eraserState.value = !eraserState.value
        if (layer.value.mode == PictureEditor.Mode.GRAFFITI) {
            layer.value.mode = PictureEditor.Mode.ERASER
        } else {
            layer.value.mode = PictureEditor.Mode.GRAFFITI
        }
    }
}
