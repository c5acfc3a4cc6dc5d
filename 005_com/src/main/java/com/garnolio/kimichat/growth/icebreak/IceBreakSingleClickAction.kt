/*
 * Dismiss handler. It calls onDismissRequest directly, or passes it through singleClickAction when
 * singleClick is true.
 */
package com.garnolio.kimichat.growth.icebreak

import com.garnolio.kimichat.ui.singleClickAction

class IceBreakSingleClickAction(
    private val singleClick: Boolean,
    private val onDismissRequest: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                onDismissRequest()
            }
        } else {
            onDismissRequest()
        }
    }
}
