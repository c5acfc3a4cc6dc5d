/*
 * Serializable response holding the suggested search queries under the "suggestedQueries" key; the
 * list defaults to kimiListOf(), so a payload without that key still decodes.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class SuggestSearchQueryResponse(
    @SerialName("suggestedQueries")
    public val suggestedQueries: List<SuggestSearchQueryResponseItem> = kimiListOf()
) {
    /**
     * Computed from suggestedQueries on every read, so this and suggestedQueriesCount can never
     * disagree with the list.
     */
    public val suggestedQueriesList: List<SuggestSearchQueryResponseItem>
        get() = suggestedQueries

    public val suggestedQueriesCount: Int
        get() = suggestedQueries.size

    /**
     * Default is created once from the all-default constructor; default returns that same object
     * and is exposed to Java as getDefaultInstance().
     */
    public companion object {
        public val Default: SuggestSearchQueryResponse = SuggestSearchQueryResponse()
        @get:JvmName("getDefaultInstance")
        val default: SuggestSearchQueryResponse get() = Default
    }
}
