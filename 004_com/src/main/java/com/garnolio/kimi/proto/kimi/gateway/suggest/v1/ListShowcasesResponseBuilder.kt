/*
 * Editable copy of a ListShowcasesResponse: the token is held as a CharSequence and each Showcase
 * becomes a ShowcaseBuilder through newBuilder. build() turns the token back into a String and
 * builds every showcase into a new response.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import com.garnolio.kimi.proto.newBuilder

class ListShowcasesResponseBuilder(response: ListShowcasesResponse = ListShowcasesResponse()) {
    var nextPageToken: CharSequence = response.nextPageToken
    var showcases: MutableList<ShowcaseBuilder> = response.showcases.mapTo(mutableListOf()) { it.newBuilder() }
    fun build(): ListShowcasesResponse = ListShowcasesResponse(
        nextPageToken = nextPageToken.toString(),
        showcases = showcases.map { it.build() },
    )
}
