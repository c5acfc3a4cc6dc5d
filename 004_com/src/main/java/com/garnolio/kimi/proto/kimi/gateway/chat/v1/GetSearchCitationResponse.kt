/*
 * Holds an optional search result page and highlight under the keys page and highlight. The
 * getters return each type's Default when a field is unset, and hasPage and hasHighlight tell an
 * unset field from one that is set.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.Highlight
import com.garnolio.kimi.proto.kimi.chat.v1.SearchResultBase
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetSearchCitationResponse(
    @SerialName("page") val _page: SearchResultBase? = null,
    @SerialName("highlight") val _highlight: Highlight? = null,
) {
    // Unset messages fall back to their default instance.
    val page: SearchResultBase get() = _page ?: SearchResultBase.Default
    val hasPage: Boolean get() = _page != null

    val highlight: Highlight get() = _highlight ?: Highlight.Default
    val hasHighlight: Boolean get() = _highlight != null

    companion object {
        /**
         * A single shared instance with both fields null; default exposes it to Java callers as
         * getDefaultInstance().
         */
        val Default: GetSearchCitationResponse = GetSearchCitationResponse()
        @get:JvmName("getDefaultInstance")
        val default: GetSearchCitationResponse get() = Default
    }
}
