/*
 * Describes a response that may carry a chat share card in its "chatShareCard" field. The raw
 * nullable field records whether a card arrived, while chatShareCard always hands callers a
 * non-null card.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class GetChatShareCardResponse(
    @SerialName("chatShareCard")
    public val _chatShareCard: ChatShareCard? = null,
) {
    // Falls back to the default card when the field is unset
    public val chatShareCard: ChatShareCard
        get() = _chatShareCard ?: ChatShareCard.default

    /**
     * Absence can only be detected here, because the chatShareCard getter substitutes the default
     * card.
     */
    public val hasChatShareCard: Boolean
        get() = _chatShareCard != null

    public companion object {
        /**
         * Java callers see this as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        public val default: GetChatShareCardResponse = GetChatShareCardResponse()
        val Default: GetChatShareCardResponse get() = default
    }
}
