/*
 * Serializable response carrying one page of Showcase items and a token for fetching the next
 * page. Both properties have defaults, so a JSON body missing either key decodes to an empty token
 * or an empty list.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListShowcasesResponse(
    @SerialName("nextPageToken")
    val nextPageToken: String = "",
    @SerialName("showcases")
    val showcases: List<Showcase> = kimiListOf(),
) {
    companion object {
        /**
         * Repeats the constructor defaults, giving a shared empty response.
         */
        val Default: ListShowcasesResponse = ListShowcasesResponse(
            nextPageToken = "",
            showcases = kimiListOf(),
        )
    }
    val showcasesList: List<Showcase> get() = showcases
    /**
     * Read from the list on every access, so it always matches showcases.
     */
    val showcasesCount: Int get() = showcases.size
}
