/*
 * Holds an unsent post's title, body and images in serializable form, and checks whether any of
 * them is filled in.
 */
package com.garnolio.kimichat.community.data

import com.garnolio.kimichat.common.currentTimeMillis
import kotlinx.serialization.Serializable

@Serializable
data class PublishDraft(
    val title: String = "",
    val content: String = "",
    val imageList: List<DraftImage> = emptyList(),
    val timestamp: Long = currentTimeMillis(),
) {
    fun isValid(): Boolean {
        // A title or body made only of spaces still counts as non-empty here.
        return title.isNotEmpty() || content.isNotEmpty() || imageList.isNotEmpty()
    }
}
