/*
 * Mutable form of UpdateSlidesResponse: the copy constructor turns slides into a nested builder,
 * and build() turns it back.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimi.proto.kimi.slides.v1.SlidesBuilder
import com.garnolio.kimi.proto.newBuilder

class UpdateSlidesResponseBuilder {
    var _slides: SlidesBuilder? = null

    constructor()
    constructor(response: UpdateSlidesResponse) {
        // Absent slides stay null, so hasSlides is still false after build.
        response._slides?.let { value -> _slides = value.newBuilder() }
    }

    fun build(): UpdateSlidesResponse {
        return UpdateSlidesResponse(
            _slides = _slides?.build(),
        )
    }
}
