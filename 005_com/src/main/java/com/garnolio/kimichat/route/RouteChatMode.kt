/*
 * Maps route mode strings to chat modes.
 */
package com.garnolio.kimichat.route

import kotlinx.serialization.Serializable

@Serializable
enum class RouteChatMode(val mode: String) {
    MODE_CHAT("chat"),
    MODE_CALL("call"),
    MODE_CAMETA("camera"),
    MODE_QUESTION("question");

    companion object {
        /**
         * Matching is exact, so an unknown value such as "video" gives MODE_CHAT.
         */
        fun fromString(value: String): RouteChatMode {
            return entries.find { it.mode == value } ?: MODE_CHAT
        }
    }
}
