/*
 * Callback contract for stream consumers: status changes, message updates carrying the session,
 * the changed message and the full list, session readiness with its service, and failures.
 */
package com.garnolio.kimichat.chat.stream

import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.MessageItem

interface StreamListener {
    fun onStreamStatusChange(status: ChatStream.Status)
    fun onMessageUpdate(
        session: ChatSession,
        message: MessageItem,
        messages: List<MessageItem>
    )

    fun onSessionReady(
        session: ChatSession,
        streamService: KimiChatStreamService
    )

    fun onFailure(error: KimiStreamError, message: String)
}
