/*
 * Runs onMoreClick first and then records the setting-page entry through
 * ChatTracker.enterSettingPage, in that order.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.chat.ChatTracker

class UserSettingHeaderMoreAction(
    private val onMoreClick: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onMoreClick()
        ChatTracker.enterSettingPage()
    }
}
