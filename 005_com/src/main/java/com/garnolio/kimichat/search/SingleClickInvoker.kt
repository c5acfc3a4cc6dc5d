/*
 * Callback that calls singleClickAction with an empty block only when constructed with singleClick
 * true.
 */
package com.garnolio.kimichat.search

import com.garnolio.kimichat.ui.singleClickAction

internal class SingleClickInvoker(private val singleClick: Boolean) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { }
        }
    }
}
