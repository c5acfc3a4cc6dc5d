/*
 * Event carrying a finished call's chat id, duration and optional chat-reload flag.
 */
package com.garnolio.kimichat.common.bus

data class KimiCallFinishEvent(
    val chatId: String,
    val duration: Long,
    val needLoadChat: Boolean = false
)
