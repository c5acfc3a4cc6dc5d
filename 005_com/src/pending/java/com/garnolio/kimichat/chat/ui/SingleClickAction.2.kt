/*
 * Calls cancelBlock directly, or, when singleClick is true, wraps it in SingleClickCancelAction
 * and hands it to singleClickAction.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.ui.singleClickAction

internal class SingleClickAction(
    private val singleClick: Boolean,
    private val cancelBlock: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = SingleClickCancelAction(cancelBlock))
        } else {
            cancelBlock.invoke()
        }
    }
}
