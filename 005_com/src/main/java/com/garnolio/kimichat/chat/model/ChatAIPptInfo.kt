package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An AI-generated PPT attached to a reply, as the AI PPT status API returns it: the task id, the
 * design id, the deck title, its cover image and the address of the finished file.
 */
@Serializable
data class ChatAIPptInfo(
    @SerialName("id")
    val id: String = "",
    /** Id of the PPT design, reported with preview tracking. */
    @SerialName("design_id")
    val designId: Long = 0L,
    @SerialName("title")
    val title: String = "",
    @SerialName("cover_url")
    val coverUrl: String = "",
    @SerialName("ppt_file_addr")
    val pptFileAddr: String = "",
    @SerialName("status")
    val status: String = "",
) {
    /**
     * Whether there is a deck to show: it needs an id to open it and a cover for the preview card.
     */
    fun valid(): Boolean = id.isNotEmpty() && coverUrl.isNotEmpty()
}
