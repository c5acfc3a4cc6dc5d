package com.garnolio.kimichat.chat.model

import kotlinx.serialization.Serializable

@Serializable
data class ImageSearch(
    val covers: List<String> = emptyList(),
    val images: List<ImageSearchItem> = emptyList(),
) {
    fun subByTarget(query: String = ""): ImageSearch {
        // An empty query returns this same instance unfiltered, not a copy.
        if (query.isEmpty()) return this
        val images = images.filter { it.query == query }
        // Keep only the covers that appear as an original or thumbnail in one of the matching images
        val filter = covers.filter { s ->
            images.any { i ->
                i.items.any { x ->
                    x.original == s || x.thumbnail == s
                }
            }
        }
        // Covers keep their original order; duplicates survive, and no matching image leaves
        // covers empty.
        return ImageSearch(filter, images)
    }
}
