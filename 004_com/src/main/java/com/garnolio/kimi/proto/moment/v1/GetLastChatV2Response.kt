/*
 * Immutable serializable message holding the last chat's id, type and type sub-key, with empty
 * strings and ChatType.forNumber(0) as defaults; the companion keeps one shared default instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetLastChatV2Response(
    /**
     * 上次chat id
     */
    val chatId: String = "",
    /**
     * 上次chat 类型
     */
    val chatType: ChatType = ChatType.forNumber(0),
    /**
     * chat 类型的子key
     */
    val chatTypeSubKey: String = "",
) {
    /**
     * Numeric form of chatType, read from its number property on each access.
     */
    public val chatTypeValue: Int
        get() = chatType.number

    public companion object {
        /**
         * Java callers see this getter as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        public val default: GetLastChatV2Response = GetLastChatV2Response()
        /**
         * Alias returning the same shared instance as default.
         */
        val Default: GetLastChatV2Response get() = default
    }
}
