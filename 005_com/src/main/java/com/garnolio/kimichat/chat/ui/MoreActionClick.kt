/*
 * Handles a tap on the input bar's more button by opening the more-actions panel.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.ui.platform.SoftwareKeyboardController
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.platformPlayVibrate

internal suspend fun moreActionClick(
    keyboardController: SoftwareKeyboardController?,
    model: ChatModel
) {
    // Hides the keyboard first; a null controller just skips this step.
    keyboardController?.hide()
    ChatTracker.showMoreActionsClick()
    model.showMoreActions = true
    platformPlayVibrate(false)
    ChatTracker.inputMoreBtnClick()
}
