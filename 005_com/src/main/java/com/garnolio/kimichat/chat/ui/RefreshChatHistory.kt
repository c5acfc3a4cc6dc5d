/*
 * Emits Unit under the chat-history refresh key on the shared event bus, suspending while
 * emitting.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys

suspend fun refreshChatHistory() {
    KimiEventBusCore.emit(KimiEventKeys.REFRESH_CHAT_HISTORY, Unit)
}
