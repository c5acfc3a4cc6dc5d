package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Asks for topics that fit a draft: the server reads the title and body the user has typed so far.
 */
@Serializable
@Stable
public data class RecommendHashtagsRequest(
    @SerialName("title")
    public val title: String = "",
    @SerialName("content")
    public val content: String = "",
) {
    public companion object {
        /**
         * Both title and content are empty, the same as a draft before the user has typed
         * anything.
         */
        public val Default: RecommendHashtagsRequest = RecommendHashtagsRequest()
    }
}
