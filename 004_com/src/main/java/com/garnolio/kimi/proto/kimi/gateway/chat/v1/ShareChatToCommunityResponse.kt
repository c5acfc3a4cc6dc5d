/*
 * Serializable response carrying an optional chat share, with accessors that hide the null case.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ShareChatToCommunityResponse(
    @SerialName("share")
    val _share: ChatShare? = null,
) {
    companion object {
        @get:JvmName("getDefaultInstance")
        val default: ShareChatToCommunityResponse = ShareChatToCommunityResponse()
        val Default: ShareChatToCommunityResponse get() = default
    }

    // Falls back to the default share when none is set.
    val share: ChatShare
        get() = _share ?: ChatShare.default

    /**
     * Only this tells an absent share apart from one equal to the default, since share never
     * returns null.
     */
    val hasShare: Boolean
        get() = _share != null
}
