/*
 * When singleClick is set, passes an empty action to singleClickAction; otherwise does nothing.
 */
package com.garnolio.kimichat.ui.launcher

import com.garnolio.kimichat.ui.singleClickAction

internal class NoRippleClickAction(private val singleClick: Boolean) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            // No-op click handler
            singleClickAction {}
        }
    }
}
