/*
 * Click callback that calls onClose(true), going through singleClickAction when singleClick is set
 * and calling it directly otherwise.
 */
package com.garnolio.kimichat.ui.components

import com.garnolio.kimichat.ui.singleClickAction

internal class ActivityDialogCloseClick(
    private val singleClick: Boolean,
    private val onClose: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { ActivityDialogCloseNow(onClose).invoke() }
        } else {
            onClose(true)
        }
    }
}
