/*
 * Closed set of detail kinds: Msg carries one ChatModelItem, and Translate carries no data.
 */
package com.garnolio.kimichat.ui.launcher.state

import com.garnolio.kimichat.chat.model.ChatModelItem

sealed class DetailType {
    data class Msg(val model: ChatModelItem) : DetailType()
    data object Translate : DetailType()
}
