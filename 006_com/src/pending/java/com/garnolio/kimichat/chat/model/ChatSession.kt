/*
 * Models a chat session exchanged as JSON through kotlinx.serialization, with snake_case keys
 * mapped by SerialName, plus request bodies for creating a plain session or one tied to a kimiplus
 * id. Every field has a default, so keys missing from a response decode to empty values, and
 * callers use valid() to reject such a session.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatSession(
    @SerialName("create_at")val createAt: String = "",
    val id: String = "",
    @SerialName("is_example")val isExample: Boolean = false,
    val name: String = "",
    val status: String = "",
    val tags: List<String> = listOf(),
    @SerialName("thumb_status")val thumbStatus: ThumbStatus = ThumbStatus(),
    @SerialName("default_kimiplus_id")
    val defaultKimiPlusId:String = ""
): BaseResponse(){

    /**
     * A session counts as usable only when the server supplied an id.
     */
    fun valid():Boolean{
        return id.isNotEmpty()
    }

    /**
     * Request body for creating a session; with no arguments it still sends a name and a source.
     */
    @Serializable
    data class Req(
        val name: String = "未命名会话",
        val source: String = "app",
        @SerialName("is_example")val isExample: Boolean = false,
        val tags: List<String> = listOf()
    )

    /**
     * Same request shape, but it sends kimiplus_id where Req sends tags.
     */
    @Serializable
    data class KimiPlusReq(
        val name: String = "未命名会话",
        val source: String = "app",
        @SerialName("is_example")val isExample: Boolean = false,
        @SerialName("kimiplus_id")val kimiPlusId: String = ""
    )

    @Serializable
    data class ThumbStatus(
        @SerialName("is_thumb_down") val isThumbDown: Boolean = false,
        @SerialName("is_thumb_up") val isThumbUp: Boolean = false
    )

    companion object{
        /**
         * A null item gives null. Otherwise createdAt and id fill the first two parameters by
         * position, and isExample, tags and thumbStatus keep their defaults.
         */
        fun fromHistoryItem(item: HistoryChat.Item?): ChatSession? {
            item ?: return null

            return ChatSession(
                item.createdAt,
                item.id,
                name = item.name,
                status = item.status,
                defaultKimiPlusId = item.defaultKimiPlusId
            )
        }
    }
}
