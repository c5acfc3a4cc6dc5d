/*
 * States of the chat send button; only Send allows sending.
 */
package com.garnolio.kimichat.chat.ui

enum class SendButtonType {
    Send,
    Call,
    Streaming,
    SendDisable;

    fun canSend(): Boolean {
        return this == Send
    }
}
