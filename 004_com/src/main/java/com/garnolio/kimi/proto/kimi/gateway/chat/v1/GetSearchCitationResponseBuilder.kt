/*
 * Mutable builder for GetSearchCitationResponse. Each nested message present in the source
 * response gets its own builder through newBuilder(), and build() builds each one again, so a
 * field that was null stays null.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.HighlightBuilder
import com.garnolio.kimi.proto.kimi.chat.v1.SearchResultBaseBuilder

class GetSearchCitationResponseBuilder(
    response: GetSearchCitationResponse = GetSearchCitationResponse(),
) {
    var _page: SearchResultBaseBuilder? = response._page?.newBuilder()

    var _highlight: HighlightBuilder? = response._highlight?.newBuilder()

    fun build(): GetSearchCitationResponse = GetSearchCitationResponse(
        _page = this._page?.build(),
        _highlight = this._highlight?.build(),
    )
}
