/*
 * Mutable builder that starts from an existing request; build turns the id CharSequence into a
 * String.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

class GetSlidesTaskRequestBuilder(request: GetSlidesTaskRequest = GetSlidesTaskRequest()) {
    var id: CharSequence = request.id

    fun build(): GetSlidesTaskRequest {
        return GetSlidesTaskRequest(
            id = id.toString()
        )
    }
}
