/*
 * Describes a slides chat stream request: plain string ids and input, plus two optional nested
 * messages. The nullable underscored fields record whether each message was sent, and the public
 * getters return a default instance in its place when it is absent.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chatty.v1.ChattyRequestOptionsSlides
import com.garnolio.kimi.proto.kimi.slides.v1.Slides
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ChatStreamRequest(
    @SerialName("chatId") val chatId: String = "",
    @SerialName("messageId") val messageId: String = "",
    @SerialName("input") val input: String = "",
    @SerialName("opts") val _opts: ChattyRequestOptionsSlides? = null,
    @SerialName("slidesId") val slidesId: String = "",
    @SerialName("createSlides") val _createSlides: Slides? = null,
) {
    public val opts: ChattyRequestOptionsSlides
        get() = _opts ?: ChattyRequestOptionsSlides.Default
    /**
     * hasOpts tells an absent opts apart from one that equals the default, which reading opts
     * alone cannot do.
     */
    public val hasOpts: Boolean
        get() = _opts != null
    public val createSlides: Slides
        get() = _createSlides ?: Slides.Default
    public val hasCreateSlides: Boolean
        get() = _createSlides != null

    public companion object {
        public val Default: ChatStreamRequest = ChatStreamRequest()
        @get:JvmName("getDefaultInstance")
        val default: ChatStreamRequest get() = Default
    }
}
