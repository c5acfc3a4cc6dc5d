/*
 * A click handler that calls closeDialog, routed through singleClickAction and
 * RewardDialogTitleCloseAction when singleClick is true, and called directly otherwise.
 */
package com.garnolio.kimichat.pay

import com.garnolio.kimichat.ui.singleClickAction

internal class RewardDialogTitleClick(
    private val singleClick: Boolean,
    private val closeDialog: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { RewardDialogTitleCloseAction(closeDialog)() }
        } else {
            closeDialog()
        }
    }
}
