/*
 * Runs the given onClick callback, routed through singleClickAction via FlipButtonClickAction when
 * singleClick is true, otherwise called directly.
 */
package com.garnolio.kimichat.image.capture

import com.garnolio.kimichat.ui.singleClickAction

class FlipButtonAction(
    private val singleClick: Boolean,
    private val onClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { FlipButtonClickAction(onClick)() }
            return
        }
        onClick()
    }
}
