/*
 * Fixed lowercase role strings for chat messages, usable as compile-time constants.
 */
package com.garnolio.kimichat.chat.model

object Role {
    const val SYSTEM: String = "system"
    const val USER: String = "user"
    const val ASSISTANT: String = "assistant"
}
