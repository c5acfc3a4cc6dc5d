/*
 * Click handler that calls onDismissRequest, directly or wrapped in singleClickAction when
 * singleClick is true.
 */
package com.garnolio.kimichat.community.ui.interest

import com.garnolio.kimichat.ui.singleClickAction

class DraggableToCloseAction(
    private val singleClick: Boolean,
    private val onDismissRequest: () -> Unit
) : (() -> Unit) {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { onDismissRequest() }
        } else {
            onDismissRequest()
        }
    }
}
