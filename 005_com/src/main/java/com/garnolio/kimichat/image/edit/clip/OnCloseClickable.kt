/*
 * Close-button handler that calls onClose with no path and no bitmap, optionally through
 * singleClickAction.
 */
package com.garnolio.kimichat.image.edit.clip

import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.ui.singleClickAction

internal class OnCloseClickable(
    private val singleClick: Boolean,
    private val onClose: (String?, ImageBitmap?) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // 防重复点击
        if (singleClick) {
            singleClickAction {
                onClose(null, null)
            }
        } else {
            // Unguarded path: onClose runs on every invocation.
            onClose(null, null)
        }
    }
}
