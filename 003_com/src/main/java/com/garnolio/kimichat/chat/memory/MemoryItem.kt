/*
 * Holds one serializable memory entry, an id paired with its text content.
 */
package com.garnolio.kimichat.chat.memory

import kotlinx.serialization.Serializable

@Serializable
data class MemoryItem(
    val id: String = "",
    val content: String = "",
)
