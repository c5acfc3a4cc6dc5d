/*
 * Immutable serializable search hit holding an optional moment and event log plus two highlight
 * lists; nullable fields back non-null getters that substitute defaults, with has-flags reporting
 * presence.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class SearchMomentsResponseItem(
    @SerialName("moment") val _moment: Moment? = null,
    @SerialName("recEventLog") val _recEventLog: RecEventLog? = null,
    @SerialName("titleHighlights") val titleHighlights: List<SearchResponseItemHighlight> = kimiListOf(),
    @SerialName("excerptHighlights") val excerptHighlights: List<SearchResponseItemHighlight> = kimiListOf(),
) {
    companion object {
        /**
         * Shared all-defaults instance, exposed to Java as getDefaultInstance.
         */
        val Default = SearchMomentsResponseItem()
        @get:JvmName("getDefaultInstance")
        val default: SearchMomentsResponseItem get() = Default
    }

    /**
     * Yields Moment.Default when unset, so only hasMoment distinguishes absent from default.
     */
    val moment: Moment
        get() = _moment ?: Moment.Default

    val hasMoment: Boolean
        get() = _moment != null

    /**
     * When unset, constructs a fresh RecEventLog on every call.
     */
    val recEventLog: RecEventLog
        get() = _recEventLog ?: RecEventLog()

    val hasRecEventLog: Boolean
        get() = _recEventLog != null

    val titleHighlightsList: List<SearchResponseItemHighlight>
        get() = titleHighlights

    val titleHighlightsCount: Int
        get() = titleHighlights.size

    val excerptHighlightsList: List<SearchResponseItemHighlight>
        get() = excerptHighlights

    val excerptHighlightsCount: Int
        get() = excerptHighlights.size
}
