/*
 * Serializable response holding an optional chat share under the JSON key "share", with a shared
 * default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class CreateChatShareResponse(
    @SerialName("share") val _share: ChatShare? = null,
) {
    /**
     * Never null: an absent share reads as ChatShare.Default, so use hasShare to tell absence from
     * a default share.
     */
    inline val share
        get() = _share ?: ChatShare.Default

    inline val hasShare
        get() = _share != null

    companion object {
        val Default: CreateChatShareResponse = CreateChatShareResponse()
        @get:JvmName("getDefaultInstance")
        val default: CreateChatShareResponse get() = Default
    }
}
