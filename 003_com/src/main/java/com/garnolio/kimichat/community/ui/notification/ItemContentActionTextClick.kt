/*
 * Wraps an action-text click callback as a function object that either passes it through
 * singleClickAction or runs it directly, chosen by singleClick.
 */
package com.garnolio.kimichat.community.ui.notification

import com.garnolio.kimichat.ui.singleClickAction

internal class ItemContentActionTextClick(
    private val singleClick: Boolean,
    private val onClickActionText: () -> Unit,
) : () -> Unit {
    override operator fun invoke() {
        if (singleClick) {
            singleClickAction(action = ItemContentActionTextSingleClick(onClickActionText))
        } else {
            onClickActionText()
        }
    }
}
