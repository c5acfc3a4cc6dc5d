/*
 * Three kinds of debug message share one base class that gives each message a string id.
 */
package com.garnolio.kimichat.setting.debug

import kotlin.uuid.Uuid

sealed class MessageItem(
    val id: String = Uuid.random().toString()
) {
    data class TextMessage(
        val text: String
    ) : MessageItem()

    data class ImageMessage(
        val imageRes: Int? = null
    ) : MessageItem()

    data class MixedMessage(
        val text: String,
        val hasImage: Boolean
    ) : MessageItem()
}
