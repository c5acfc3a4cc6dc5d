/*
 * Maps a mode string to a chat mode, falling back to MODE_CHAT for unknown values.
 */
package com.garnolio.kimichat.route.bean

enum class RouteChatMode(val mode: String) {
    MODE_CHAT("chat"),
    MODE_CALL("call");


    companion object {
        fun fromString(value: String): RouteChatMode {
            return entries.firstOrNull { it.mode == value } ?: MODE_CHAT
        }
    }

}
