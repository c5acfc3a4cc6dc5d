/*
 * Handles the header More tap through singleClickAction when singleClick is true, and otherwise
 * calls onMoreClick directly.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.chat.ChatTracker
import com.garnolio.kimichat.ui.singleClickAction

class UserSettingHeaderMoreClickable(
    private val singleClick: Boolean,
    private val onMoreClick: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { UserSettingHeaderMoreAction(onMoreClick)() }
        } else {
            // Repeats the steps of UserSettingHeaderMoreAction inline, in the same order, so both
            // branches also report enterSettingPage.
            onMoreClick()
            ChatTracker.enterSettingPage()
        }
    }
}
