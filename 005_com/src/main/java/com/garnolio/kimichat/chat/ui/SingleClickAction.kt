/*
 * Click handler that hands singleClickAction an empty action when singleClick is true, else does
 * nothing.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.ui.singleClickAction

class SingleClickAction(
    private val singleClick: Boolean,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { EmptyClickAction().invoke() }
        }
    }
}
