/*
 * Holds mutable copies of a ListTemplatesRequest's fields, seeded from the given request or an
 * empty one, and build() assembles a new request from their current values.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimi.proto.kimi.slides.v1.TemplateTagBuilder
import com.garnolio.kimi.proto.kimi.slides.v1.TemplateType
import com.garnolio.kimi.proto.newBuilder

class ListTemplatesRequestBuilder(
    request: ListTemplatesRequest = ListTemplatesRequest(),
) {
    /**
     * Stays null when the source had no tags, so build() leaves the filter unset.
     */
    var _tags: TemplateTagBuilder? = request._tags?.newBuilder()
    var pageSize: Int = request.pageSize
    /**
     * Any CharSequence may be assigned; build() converts it with toString().
     */
    var pageToken: CharSequence = request.pageToken
    var _type: TemplateType? = request._type

    fun build(): ListTemplatesRequest =
        ListTemplatesRequest(
            _tags = _tags?.build(),
            pageSize = pageSize,
            pageToken = pageToken.toString(),
            _type = _type,
        )
}
