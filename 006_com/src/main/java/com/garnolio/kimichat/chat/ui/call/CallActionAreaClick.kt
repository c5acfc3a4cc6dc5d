/*
 * Runs the area-click callback either through singleClickAction or directly, depending on the
 * singleClick flag fixed at construction.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.ui.singleClickAction

internal class CallActionAreaClick(private val singleClick: Boolean, private val onActionAreaClick: () -> Unit) :
    () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { onActionAreaClick() }
        } else {
            onActionAreaClick.invoke()
        }
    }

}
