/*
 * Message kinds, each paired with a lowercase string value.
 */
package com.garnolio.kimichat.chat.model

enum class MessageType(val value: String) {
    Text("text"),
    Voice("voice"),
    File("file"),
}
