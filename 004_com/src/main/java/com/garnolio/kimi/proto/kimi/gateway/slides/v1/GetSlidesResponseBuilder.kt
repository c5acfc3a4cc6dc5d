/*
 * Wraps a response's slides, if any, in a nested builder; a null builder builds a response where
 * hasSlides is false.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimi.proto.kimi.slides.v1.SlidesBuilder
import com.garnolio.kimi.proto.newBuilder

class GetSlidesResponseBuilder(response: GetSlidesResponse = GetSlidesResponse()) {
    var _slides: SlidesBuilder? = response._slides?.newBuilder()

    fun build(): GetSlidesResponse {
        return GetSlidesResponse(_slides?.build())
    }
}
