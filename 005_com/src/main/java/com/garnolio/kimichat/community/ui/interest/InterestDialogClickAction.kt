/*
 * Click handler that, when singleClick is true, runs InterestDialogEmptyAction through
 * singleClickAction and otherwise does nothing.
 */
package com.garnolio.kimichat.community.ui.interest

import com.garnolio.kimichat.ui.singleClickAction

class InterestDialogClickAction(
    private val singleClick: Boolean
) : (() -> Unit) {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { InterestDialogEmptyAction()() }
        }
    }
}
