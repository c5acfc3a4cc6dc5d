/*
 * Acts as the top bar's undo handler: each call logs the click, reports an undo event to the
 * tracker and then calls undo on the editor held in layer.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.runtime.MutableState

import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.ui.singleClickAction

internal class TopBarUndoClick(
    private val singleClick: Boolean,
    private val layer: MutableState<PictureEditor>
) : () -> Unit {
    override fun invoke() {
        // layer.value is read only when the action runs, so the editor held at that moment is the
        // one undone.
        val action: () -> Unit = {
            Log.i("ImageEditor") { "click undo" }
            KimiVTracker.clickEditUndo()
            layer.value.undo()
        }
        if (singleClick) {
            singleClickAction { action() }
        } else {
            action()
        }
    }
}
