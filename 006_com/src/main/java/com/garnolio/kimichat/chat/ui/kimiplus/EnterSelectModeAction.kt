/*
 * Turns edit status on by calling onEditStatus(true), then calls ChatTracker.enterChatSelect with
 * false.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.chat.ChatTracker

internal class EnterSelectModeAction(
    private val onEditStatus: (Boolean) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onEditStatus(true)
        ChatTracker.enterChatSelect(false)
    }
}
