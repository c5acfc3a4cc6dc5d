/*
 * Acts as the top bar's redo handler: each call logs the click, reports a redo event to the
 * tracker and then calls redo on the editor held in layer.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.runtime.MutableState

import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.ui.singleClickAction

internal class TopBarRedoClick(
    private val singleClick: Boolean,
    private val layer: MutableState<PictureEditor>
) : () -> Unit {
    override fun invoke() {
        // layer.value is read only when the action runs, so the editor held at that moment is the
        // one redone.
        val action: () -> Unit = {
            Log.i("ImageEditor") { "click redo" }
            KimiVTracker.clickEditRedo()
            layer.value.redo()
        }
        if (singleClick) {
            singleClickAction { action() }
        } else {
            action()
        }
    }
}
