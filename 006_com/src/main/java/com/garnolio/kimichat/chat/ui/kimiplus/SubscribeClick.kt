/*
 * Toggles subscription on a tap. When singleClick is true it goes through singleClickAction via a
 * SubscribeToggleAction; otherwise onToggleSubscribe is called directly.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.ui.singleClickAction

internal class SubscribeClick(
    private val singleClick: Boolean,
    private val onToggleSubscribe: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = SubscribeToggleAction(onToggleSubscribe))
        } else {
            onToggleSubscribe()
        }
    }
}
