/*
 * The send button's states; only Send returns true from canSend.
 */
package com.garnolio.kimichat.chat.ui

enum class SendButtonType {
    Send,
    Call,
    Streaming,
    TakePicture,
    SendDisable,
    ;
    fun canSend() = this == Send
}
