/*
 * A no-argument action that calls singleClickAction with an empty block only when constructed with
 * singleClick set to true.
 */
package com.garnolio.kimichat.chat.ui.block.tool

import com.garnolio.kimichat.ui.singleClickAction

class NoRippleSingleClickAction(private val singleClick: Boolean) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { }
        }
    }
}
