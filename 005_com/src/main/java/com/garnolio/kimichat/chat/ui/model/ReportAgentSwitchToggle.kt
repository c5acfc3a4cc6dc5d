/*
 * Logs a panel-shown tracking event labelled with the given agent name.
 */
package com.garnolio.kimichat.chat.ui.model

import com.garnolio.kimichat.chat.tracker.ChatTracker

fun reportAgentSwitchToggle(agentName: String, enterFrom: String) {
    ChatTracker.modelTogglePanelShow(agentName, enterFrom)
}
