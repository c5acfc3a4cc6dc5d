/*
 * Serializable pairing of a query string with its image items; both fields default to empty.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class ImageSearchItem(
    val query: String = "",
    val items: List<ImageItem> = emptyList()
)
