/*
 * Holds an editable copy of a request's id and builds a new request.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

class GetSlidesRequestBuilder(request: GetSlidesRequest = GetSlidesRequest()) {
    var id: CharSequence = request.id

    fun build(): GetSlidesRequest {
        return GetSlidesRequest(id.toString())
    }
}
