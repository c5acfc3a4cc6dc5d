/*
 * Serializable, immutable request holding a moment id and a last chat id, both empty by default.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class ReChatRequest(
    val momentId: String = "",
    val lastChatId: String = "",
) {
    companion object {
        val Default = ReChatRequest()
        /**
         * Java callers see this property as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: ReChatRequest get() = Default
    }
}
