/*
 * Wraps a close callback as a click handler that always passes a null path and null bitmap,
 * optionally routed through singleClickAction.
 */
package com.garnolio.kimichat.image.edit.clip

import androidx.compose.ui.graphics.ImageBitmap

import com.garnolio.kimichat.ui.singleClickAction

class ClipCloseAction(
    private val singleClick: Boolean,
    private val onClose: (String?, ImageBitmap?) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { onClose(null, null) }
        } else {
            onClose(null, null)
        }
    }
}
