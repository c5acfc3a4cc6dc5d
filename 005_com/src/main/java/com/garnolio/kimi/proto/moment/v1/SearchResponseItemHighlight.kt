package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One highlighted range of a search hit, as character offsets into the matched text: startFrom is
 * inclusive, endAt exclusive. Both default to 0, an empty range.
 */
@Serializable
@Stable
public data class SearchResponseItemHighlight(
    @SerialName("startFrom")
    public val startFrom: Int = 0,
    @SerialName("endAt")
    public val endAt: Int = 0,
) {
    public companion object {
        public val Default: SearchResponseItemHighlight = SearchResponseItemHighlight()

        /**
         * Lets Java callers read Default as getDefaultInstance(); both names return the same
         * instance.
         */
        @get:JvmName("getDefaultInstance")
        public val default: SearchResponseItemHighlight get() = Default
    }
}
