/*
 * Logs a panel-shown tracking event labelled with the display name of the selected model.
 */
package com.garnolio.kimichat.chat.ui.model

import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatModel

fun reportModelSwitchToggle(chatVM: ChatModel, enterFrom: String) {
    ChatTracker.modelTogglePanelShow(chatVM.selectedModel.displayName, enterFrom)
}
