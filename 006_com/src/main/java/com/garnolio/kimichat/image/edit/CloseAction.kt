/*
 * Builds a close click handler: with singleClick it passes CloseLogAction to singleClickAction,
 * otherwise it logs and calls onClose itself.
 */
package com.garnolio.kimichat.image.edit

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.ui.singleClickAction

fun CloseAction(singleClick: Boolean, onClose: () -> Unit): () -> Unit {
    return {
        if (singleClick) {
            singleClickAction(action = CloseLogAction(onClose))
        } else {
            Log.i("ImageEditor") { "click close" }
            onClose()
        }
    }
}
