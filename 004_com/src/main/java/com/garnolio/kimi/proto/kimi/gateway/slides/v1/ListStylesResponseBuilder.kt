/*
 * Turns each style into its own builder so entries can be edited, added or removed, then build()
 * rebuilds them in order into a new response.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimi.proto.kimi.slides.v1.SlidesStyleBuilder
import com.garnolio.kimi.proto.newBuilder

class ListStylesResponseBuilder(
    response: ListStylesResponse = ListStylesResponse(),
) {
    /** See [ListStylesResponse.styles]. */
    var styles: MutableList<SlidesStyleBuilder> = response.styles.map { it.newBuilder() }.toMutableList()

    fun build(): ListStylesResponse = ListStylesResponse(
        styles = this.styles.map { it.build() },
    )
}
