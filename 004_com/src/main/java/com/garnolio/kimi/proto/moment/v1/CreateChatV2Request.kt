/*
 * Serializable immutable request of a moment id, chat type, sub key and question, each defaulting
 * to an empty string or ChatType.forNumber(0).
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class CreateChatV2Request(
    val momentId: String = "",
    val chatType: ChatType = ChatType.forNumber(0),
    val chatTypeSubKey: String = "",
    val askKimiQuestion: String = "",
) {
    val chatTypeValue: Int get() = chatType.number

    companion object {
        /**
         * Created once; JVM callers reach it through getDefaultInstance.
         */
        val Default: CreateChatV2Request = CreateChatV2Request()
        @get:JvmName("getDefaultInstance")
        val default: CreateChatV2Request get() = Default
    }
}
