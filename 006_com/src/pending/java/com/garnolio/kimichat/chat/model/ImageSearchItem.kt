/*
 * Holds one image search query and its results, which default to an empty list.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class ImageSearchItem(
    val query: String,
    val items: List<ImageItem> = emptyList()
)
