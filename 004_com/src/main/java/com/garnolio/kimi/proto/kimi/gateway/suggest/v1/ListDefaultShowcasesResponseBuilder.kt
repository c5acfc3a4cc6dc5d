/*
 * Mutable builder seeded from a response: each Showcase becomes a ShowcaseBuilder so entries can
 * be edited, and build() converts them back in list order.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import com.garnolio.kimi.proto.newBuilder

class ListDefaultShowcasesResponseBuilder(response: ListDefaultShowcasesResponse = ListDefaultShowcasesResponse()) {
  var showcases: MutableList<ShowcaseBuilder> 
  init {
    this.showcases = response.showcases.map{ it.newBuilder() }.toMutableList()
  }
  fun build(): ListDefaultShowcasesResponse = ListDefaultShowcasesResponse(
      showcases = this.showcases.map { it -> it.build() }
    )
}
