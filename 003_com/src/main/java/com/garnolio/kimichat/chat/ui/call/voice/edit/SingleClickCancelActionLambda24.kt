/*
 * Depending on the singleClick flag, the cancel block runs either inside singleClickAction through
 * a CancelActionLambda24 wrapper or is called directly.
 */
package com.garnolio.kimichat.chat.ui.call.voice.edit

import com.garnolio.kimichat.ui.singleClickAction

class SingleClickCancelActionLambda24(
    private val singleClick: Boolean,
    private val cancelBlock: () -> Unit
) : () -> Unit {
    override operator fun invoke() {
        if (singleClick) singleClickAction { CancelActionLambda24(cancelBlock)() } else cancelBlock.invoke()
    }
}
