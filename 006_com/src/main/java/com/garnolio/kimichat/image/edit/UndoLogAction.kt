/*
 * Builds the unconditional undo handler: it logs the click, calls KimiVTracker.clickEditUndo, then
 * undoes on layer.value's PictureEditor.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.runtime.MutableState

import com.garnolio.kimichat.chat.KimiVTracker
import com.garnolio.kimichat.common.log.Log

fun UndoLogAction(layer: MutableState<Any?>): () -> Unit {
    return {
        Log.i("ImageEditor") { "click undo" }
        KimiVTracker.clickEditUndo()
        (layer.value as PictureEditor).undo()
    }
}
