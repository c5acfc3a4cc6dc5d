/*
 * Holds whether a notification about one message is shown, and its type; defaults are hidden,
 * unspecified and empty.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Notification
import com.garnolio.kimichat.chat.model.MessageItem

data class Chat2AgentState(
    val show: Boolean = false,
    val type: Notification.Type = Notification.Type.TYPE_UNSPECIFIED,
    val message: MessageItem = MessageItem.Empty
)
