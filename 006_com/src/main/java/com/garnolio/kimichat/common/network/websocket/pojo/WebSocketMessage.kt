/*
 * A kotlinx-serializable websocket frame. Every field has a default, so keys missing from incoming
 * JSON decode to empty strings or false, and the JSON key group_id fills groupId.
 */
package com.garnolio.kimichat.common.network.websocket.pojo

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WebSocketMessage(
    val event: String = "",
    val status: Boolean = false,
    val error: String = "",
    val id: String = "",
    val text: String = "",

    @SerialName("group_id")
    val groupId: String = ""
) {

    // 判断是否是认证事件
    fun isAuthEvent(): Boolean {
        return event == EVENT_AUTH
    }

    // 判断是否成功
    fun isSuccess(): Boolean{
        return status;
    }

    /**
     * Known event names that event is compared against; only auth has a helper method here.
     */
    companion object {
        const val EVENT_AUTH = "auth"
        const val EVENT_PING = "ping"
        const val EVENT_PONG = "pong"
        const val EVENT_MESSAGE = "message"
    }
}
