/*
 * When the flag is set, runs a no-op action through singleClickAction; otherwise invoking it does
 * nothing.
 */
package com.garnolio.kimichat.base.ui

import com.garnolio.kimichat.ui.singleClickAction

class SingleClickWrapper(private val singleClick: Boolean) : () -> Unit {
    override fun invoke() {
        if (singleClick) singleClickAction { EmptyClickAction()() }
    }
}
