/*
 * Holds an avatar's key and URL for JSON serialization; when decoding, absent fields take the
 * declared defaults.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageAvatar(
    @SerialName("key")
    val key: String = "kimi",
    @SerialName("url")
    val url: String = ""
)
