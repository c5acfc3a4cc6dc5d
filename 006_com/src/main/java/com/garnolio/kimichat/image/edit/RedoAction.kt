/*
 * Builds a redo click handler: with singleClick it hands RedoLogAction to singleClickAction,
 * otherwise it redoes inline.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.runtime.MutableState

import com.garnolio.kimichat.chat.KimiVTracker
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.ui.singleClickAction

fun RedoAction(singleClick: Boolean, layer: MutableState<Any?>): () -> Unit {
    return {
        if (singleClick) {
            singleClickAction(action = RedoLogAction(layer))
        } else {
            // Same steps as RedoLogAction; layer.value must hold a PictureEditor or the cast
            // throws.
            Log.i("ImageEditor") { "click redo" }
            KimiVTracker.clickEditRedo()

            (layer.value as PictureEditor).redo()
        }
    }
}
