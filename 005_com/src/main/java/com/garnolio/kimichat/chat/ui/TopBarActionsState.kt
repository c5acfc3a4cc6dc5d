/*
 * Holds the top bar's flags and title text; the defaults describe normal, non-share mode.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.Stable

@Stable
data class TopBarActionsState(
  val inChatShareMode: Boolean = false,
  val titleButtonText: String = "",
  val enableRightButton: Boolean = true,
  val enableTTS: Boolean = true
)
