/*
 * Maps a chat-session JSON object onto Kotlin, renaming snake_case keys through SerialName and
 * defaulting every field so that absent keys decode to empty values rather than failing. Nested
 * types hold the thumb and community sub-objects and two outgoing payloads.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatSession(
    @SerialName("create_at") val createAt: String = "",
    val id: String = "",
    @SerialName("is_example") val isExample: Boolean = false,
    val name: String = "",
    val status :String = "",
    val tags : List<String> = listOf(),
    @SerialName("thumb_status") val thumbStatus : ThumbStatus = ThumbStatus(),
    @SerialName("default_kimiplus_id") val defaultKimiPlusId : String = "",
    val community : Community = Community(),

) : BaseResponse() {
    /**
     * Because id defaults to an empty string, a response lacking it still decodes, so callers use
     * this check to detect that no session came back.
     */
    fun valid() = id.isNotEmpty()

    @Serializable
    data class Community(
        @SerialName("moment_id") val momentId : String = "",
        val type : String = "",
    )
    /**
     * Every field has a default, so callers set only what differs from the unnamed "app" session.
     */
    @Serializable
    data class Req(
        val name: String = "未命名会话",
        val source: String = "app",
        @SerialName("is_example")
        val isExample: Boolean = false,
        val tags: List<String> = listOf(),
        val features: List<String> = listOf()
    )


    @Serializable
    data class ThumbStatus(
        @SerialName("is_thumb_down")  val isThumbDown : Boolean = false,
        @SerialName("is_thumb_up") val isThumbUp: Boolean = false,
    )
    /**
     * Same shape as Req, but sends kimiplus_id in place of tags and features.
     */
    @Serializable
    data class KimiPlusReq(
        val name: String = "未命名会话",
        val source: String = "app",
        @SerialName("is_example")
        val isExample: Boolean = false,
        @SerialName("kimiplus_id")
        val kimiPlusId :String = ""
    )
}
