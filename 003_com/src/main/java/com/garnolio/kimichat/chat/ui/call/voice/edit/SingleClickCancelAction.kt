/*
 * Runs the cancel block according to the singleClick flag fixed at construction: through
 * singleClickAction by way of a CancelAction wrapper, or by calling it directly.
 */
package com.garnolio.kimichat.chat.ui.call.voice.edit

import com.garnolio.kimichat.ui.singleClickAction

class SingleClickCancelAction(
    private val singleClick: Boolean,
    private val cancelBlock: () -> Unit
) : () -> Unit {
    override operator fun invoke() {
        if (singleClick) singleClickAction { CancelAction(cancelBlock)() } else cancelBlock.invoke()
    }
}
