/*
 * Serializable creator record with a name and an avatarUrl, both defaulting to empty strings. The
 * companion holds one shared default instance, which Java code reaches as getDefaultInstance.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ChatShareCreator(
    @SerialName("name")
    val name: String = "",
    @SerialName("avatarUrl")
    val avatarUrl: String = "",
) {
    public companion object {
        public val Default: ChatShareCreator = ChatShareCreator()
        @get:JvmName("getDefaultInstance")
        val default: ChatShareCreator get() = Default
    }
}
