/*
 * One suggested query string with its highlights; both serialized keys have defaults, so a payload
 * missing either still decodes.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class SuggestSearchQueryResponseItem(
    @SerialName("suggestedQuery")
    public val suggestedQuery: String = "",
    @SerialName("highlights")
    public val highlights: List<SearchResponseItemHighlight> = kimiListOf()
) {
    /**
     * Both getters read the highlights list on each call and keep no state of their own.
     */
    public val highlightsList: List<SearchResponseItemHighlight>
        get() = highlights

    public val highlightsCount: Int
        get() = highlights.size

    /**
     * Default is the shared all-default item, also reachable from Java as getDefaultInstance().
     */
    public companion object {
        public val Default: SuggestSearchQueryResponseItem = SuggestSearchQueryResponseItem()
        @get:JvmName("getDefaultInstance")
        val default: SuggestSearchQueryResponseItem get() = Default
    }
}
