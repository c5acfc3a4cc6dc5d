/*
 * Enters select mode on a tap. When singleClick is true, an EnterSelectModeAction is handed to
 * singleClickAction.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.ui.singleClickAction

internal class EnterSelectModeClick(
    private val singleClick: Boolean,
    private val onEditStatus: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = EnterSelectModeAction(onEditStatus))
        } else {
            // Same two steps in the same order as EnterSelectModeAction, but without the
            // singleClickAction wrapper.
            onEditStatus(true)
            ChatTracker.enterChatSelect(false)
        }
    }
}
