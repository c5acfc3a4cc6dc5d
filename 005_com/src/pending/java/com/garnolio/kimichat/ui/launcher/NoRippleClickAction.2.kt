/*
 * Callable that runs singleClickAction with a new NoRippleSingleClick only when singleClick is
 * true; otherwise invoking it does nothing.
 */
package com.garnolio.kimichat.ui.launcher

import com.garnolio.kimichat.ui.singleClickAction

class NoRippleClickAction(private val singleClick: Boolean) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = NoRippleSingleClick())
        }
    }
}
