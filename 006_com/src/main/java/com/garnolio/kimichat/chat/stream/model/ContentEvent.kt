/*
 * Describes one streamed chat event as a serializable event name wrapping a content item.
 */
package com.garnolio.kimichat.chat.stream.model

import com.garnolio.kimichat.chat.model.URLReference
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ContentEvent(
    val event: String = "",
    val msg: Item = Item(),
) {
    /**
     * Defaults let decoding succeed when content or url_refs is missing from the incoming JSON.
     */
    @Serializable
    data class Item (
        val content: String = "",
        @SerialName("url_refs")
        val urlRefs: List<URLReference> = emptyList()
    )
}
