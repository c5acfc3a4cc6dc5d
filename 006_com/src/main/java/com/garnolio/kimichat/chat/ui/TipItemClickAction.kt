/*
 * Runs the callback either through singleClickAction or directly, depending on the singleClick
 * flag fixed at construction.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.ui.singleClickAction

class TipItemClickAction(
    private val singleClick: Boolean,
    private val clickCallback: () -> Unit
) : () -> Unit {

    override fun invoke() {
        if (singleClick) {
            singleClickAction { clickCallback() }
        } else {
            clickCallback()
        }
    }
}
