package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Creator of a shared chat.
 *
 * @param name creator's display name
 * @param avatarUrl creator's avatar URL
 */
@Serializable
@Stable
public data class ChatShareCreator(
    @SerialName("name")
    val name: String = "",
    @SerialName("avatarUrl")
    val avatarUrl: String = "",
) {
    /**
     * Default matches ChatShareCreator() with both fields empty, the value the builders start from
     * when given no creator.
     */
    public companion object {
        public val Default: ChatShareCreator = ChatShareCreator()
        @get:JvmName("getDefaultInstance")
        val default: ChatShareCreator get() = Default
    }
}
