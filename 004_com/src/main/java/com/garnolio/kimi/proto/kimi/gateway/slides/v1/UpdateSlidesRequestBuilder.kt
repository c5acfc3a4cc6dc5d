/*
 * Mutable builder for UpdateSlidesRequest: seeded from an existing request, it wraps the slides in
 * a SlidesBuilder for nested edits and copies the mask as it is, and build assembles a new request
 * that leaves absent fields null.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimi.proto.kimi.slides.v1.SlidesBuilder
import com.garnolio.kimi.proto.newBuilder

class UpdateSlidesRequestBuilder(
    request: UpdateSlidesRequest = UpdateSlidesRequest(),
) {
    var _slides: SlidesBuilder? = request._slides?.let {
        it.newBuilder()
    }
    var _updateMask: String? = request._updateMask

    fun build(): UpdateSlidesRequest {
        return UpdateSlidesRequest(
            _slides = _slides?.build(),
            _updateMask = _updateMask,
        )
    }
}
