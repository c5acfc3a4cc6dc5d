/*
 * Builds an undo click handler: with singleClick it hands UndoLogAction to singleClickAction,
 * otherwise it undoes inline.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.runtime.MutableState

import com.garnolio.kimichat.chat.KimiVTracker
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.ui.singleClickAction

fun UndoAction(singleClick: Boolean, layer: MutableState<Any?>): () -> Unit {
    return {
        if (singleClick) {
            singleClickAction(action = UndoLogAction(layer))
        } else {
            // Same steps as UndoLogAction; layer.value must hold a PictureEditor or the cast
            // throws.
            Log.i("ImageEditor") { "click undo" }
            KimiVTracker.clickEditUndo()
            (layer.value as PictureEditor).undo()
        }
    }

}
