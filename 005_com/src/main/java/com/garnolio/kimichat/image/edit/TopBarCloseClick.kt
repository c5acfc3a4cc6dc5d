/*
 * Acts as the top bar's close handler as a plain function value, logging the click before it calls
 * onClose.
 */
package com.garnolio.kimichat.image.edit

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.ui.singleClickAction

internal class TopBarCloseClick(
    private val singleClick: Boolean,
    private val onClose: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val action: () -> Unit = {
            Log.i("ImageEditor") { "click close" }
            onClose()
        }
        // singleClick decides whether the action goes through singleClickAction or runs at once.
        if (singleClick) {
            singleClickAction { action() }
        } else {
            action()
        }
    }
}
