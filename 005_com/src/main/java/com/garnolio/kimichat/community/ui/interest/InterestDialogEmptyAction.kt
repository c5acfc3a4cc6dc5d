/*
 * Callable whose invoke does nothing; InterestDialogClickAction passes it to singleClickAction.
 */
package com.garnolio.kimichat.community.ui.interest

class InterestDialogEmptyAction() : (() -> Unit) {
    override fun invoke() {
    }
}
