/*
 * Builder that turns a response's slides into a SlidesBuilder and rebuilds them in build(),
 * leaving null slides null.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimi.proto.kimi.slides.v1.SlidesBuilder
import com.garnolio.kimi.proto.newBuilder

class CreateSlidesResponseBuilder(
    response: CreateSlidesResponse = CreateSlidesResponse(),
) {
    var _slides: SlidesBuilder? = response._slides?.newBuilder()

    fun build(): CreateSlidesResponse = CreateSlidesResponse(
        _slides = _slides?.build(),
    )
}
