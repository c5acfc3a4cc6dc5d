/*
 * Converts each citation into a builder so it can be edited, then build rebuilds them, in list
 * order, into a new response.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import com.garnolio.kimi.proto.newBuilder

class GetCitationsByChatResponseBuilder(
    response: GetCitationsByChatResponse = GetCitationsByChatResponse()
) {
    var citations: List<SearchCitationBuilder> = response.citations.map { it.newBuilder() }.toMutableList()

    fun build(): GetCitationsByChatResponse = GetCitationsByChatResponse(
        citations = citations.map { it.build() }
    )
}
