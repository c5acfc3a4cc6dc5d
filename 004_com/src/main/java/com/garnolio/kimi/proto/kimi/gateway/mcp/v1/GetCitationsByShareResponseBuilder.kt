/*
 * Editable form of a response in which each citation becomes its own SearchCitationBuilder, and
 * build() builds each one back in the same order.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import com.garnolio.kimi.proto.newBuilder

class GetCitationsByShareResponseBuilder(
  message: GetCitationsByShareResponse = GetCitationsByShareResponse(),
) {
  var citations: MutableList<SearchCitationBuilder> = message.citations.map { it.newBuilder() }.toMutableList()

  fun build(): GetCitationsByShareResponse = GetCitationsByShareResponse(
    citations = citations.map { it.build() },
  )
}
