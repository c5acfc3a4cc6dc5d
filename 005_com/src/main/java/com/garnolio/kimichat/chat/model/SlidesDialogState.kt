package com.garnolio.kimichat.chat.model

/**
 * Starts hidden with MessageItem.Empty, so no nullable message is needed before showing.
 */
data class SlidesDialogState(
    val isShow: Boolean = false,
    val messageItem: MessageItem = MessageItem.Empty,
)
