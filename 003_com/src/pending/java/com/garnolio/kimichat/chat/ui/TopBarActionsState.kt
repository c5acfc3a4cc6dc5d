/*
 * Holds top-bar state, defaulting to share mode off and empty title-button text.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.Stable

@Stable
data class TopBarActionsState(
    val inChatShareMode: Boolean = false,
    val titleButtonText: String = ""
)
