/*
 * Zero-argument click callback that calls onDismiss, wrapped in singleClickAction when singleClick
 * is true and called directly otherwise.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.ui.singleClickAction

class ChatBottomBarDecorationOuterClick(
    private val singleClick: Boolean,
    private val onDismiss: () -> Unit,) : Function0<Unit> {

    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                onDismiss()
            }
        } else {

            onDismiss()
        }
    }
}
