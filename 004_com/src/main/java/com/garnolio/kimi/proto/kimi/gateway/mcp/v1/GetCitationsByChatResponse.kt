/*
 * Serializable response wrapping a list of search citations, defaulting to kimiListOf(); the
 * companion holds one shared Default instance, also exposed to Java as getDefaultInstance.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetCitationsByChatResponse(
    @SerialName("citations")
    val citations: List<SearchCitation> = kimiListOf()
) {
    /**
     * Alias returning the same list object as citations.
     */
    val citationsList: List<SearchCitation>
        get() = citations

    /**
     * Read from the list size each time it is accessed.
     */
    val citationsCount: Int
        get() = citations.size

    companion object {
        val Default: GetCitationsByChatResponse = GetCitationsByChatResponse()
        @get:JvmName("getDefaultInstance")
        val default: GetCitationsByChatResponse get() = Default
    }
}
