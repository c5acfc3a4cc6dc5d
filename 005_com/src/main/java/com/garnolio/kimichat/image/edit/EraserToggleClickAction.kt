/*
 * Toggles the eraser state and editor mode like EraserToggleAction; with singleClick set, the
 * toggle runs inside singleClickAction, otherwise it runs inline.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.ui.singleClickAction

class EraserToggleClickAction(
    private val singleClick: Boolean,
    private val eraserState: MutableState<Boolean>,
    private val layer: MutableState<PictureEditor>
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                EraserToggleAction(eraserState, layer)()
            }
        } else {
            // This is the same flip as EraserToggleAction done directly, so a change to one toggle
            // must be mirrored in the other.
            eraserState.value = !eraserState.value
            if (layer.value.mode == PictureEditor.Mode.GRAFFITI) {
                layer.value.mode = PictureEditor.Mode.ERASER
            } else {
                layer.value.mode = PictureEditor.Mode.GRAFFITI
            }
        }
    }
}
