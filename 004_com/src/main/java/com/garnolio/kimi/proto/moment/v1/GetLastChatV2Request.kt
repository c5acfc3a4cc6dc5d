/*
 * Immutable serializable request whose fields all have defaults, with one shared all-default
 * instance kept in the companion.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetLastChatV2Request(
    /** 详情 id */
    @SerialName("momentId")
    val momentId: String = "",
    /** 聊天类型 */
    @SerialName("chatType")
    val chatType: ChatType = ChatType.forNumber(0),
    @SerialName("chatTypeSubKey")
    val chatTypeSubKey: String = "",
) {
    /**
     * Computed on each read with no backing field, so it is neither serialized nor part of equals.
     */
    val chatTypeValue: Int
        get() = chatType.number

    companion object {
        val default: GetLastChatV2Request
            get() = Default

        private val Default: GetLastChatV2Request = GetLastChatV2Request()
    }
}
