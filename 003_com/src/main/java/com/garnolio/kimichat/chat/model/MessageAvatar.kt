/*
 * Serializable avatar reference; an omitted key decodes as "kimi" and an omitted url as empty.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class MessageAvatar(
    val key: String = "kimi",
    val url: String = ""
)
