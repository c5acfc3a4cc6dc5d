package com.garnolio.kimichat.chat.welcome.model

import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The show-case list of the welcome page. A missing list decodes as empty.
 */
@Serializable
data class ShowCases(
    val items: List<ShowCase> = emptyList(),
    val total: Int = 0,
) : BaseResponse() {
    /**
     * Looks only at the items of this page, never at total, so a response with total above 0 but
     * no items still counts as empty.
     */
    fun isEmpty() = items.isEmpty()
    /**
     * Exactly the inverse of isEmpty; the fields inherited from BaseResponse play no part in
     * either check.
     */
    fun isNotEmpty() = items.isNotEmpty()
}

/**
 * One show case: a sample question (title/prompt) with its example answer contents, the files or
 * links it uses, and where it routes to. Its detail is fetched by id when the case is opened.
 */
@Serializable
data class ShowCase(
    @SerialName("content_length") val contentLength: String = "",
    val contents: List<String> = emptyList(),
    @SerialName("created_at") val createdAt: String = "",
    val files: List<Attachment> = emptyList(),
    @SerialName("group_id") val groupId: String = "",
    val id: String = "",
    val prompt: String = "",
    val title: String = "",
    val urls: List<String> = emptyList(),
    /** How the case opens (RouteType.fromString): a new chat, a Kimi+ chat, a scheme or a web page. */
    @SerialName("route_type") val routeType: String = "",
    @SerialName("kimi_plus_id") val kimiPlusId: String = "",
    val schema: String = "",
    val url: String = "",
    /** Picture shown before the card's short title (an image URL); empty means no picture. */
    val icon: String = "",
    /** Emoji shown before the card's short title; empty means none. */
    @SerialName("icon_emoji") val iconEmoji: String = "",
    /** The card's one-line headline, shown above the longer title. */
    @SerialName("brief_title") val briefTitle: String = "",
)
