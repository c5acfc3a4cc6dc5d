/*
 * Holds whether a search result's site is trusted plus its description, both defaulting to false
 * and empty when absent.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class SearchSiteQuality(
    @SerialName("isTrustedSite")
    val isTrustedSite: Boolean = false,
    @SerialName("description")
    val description: String = ""
) {
    companion object {
        val Default: SearchSiteQuality = SearchSiteQuality()
        /**
         * Java callers see this as getDefaultInstance(), returning the same Default object.
         */
        @get:JvmName("getDefaultInstance")
        val default: SearchSiteQuality get() = Default
    }
}
