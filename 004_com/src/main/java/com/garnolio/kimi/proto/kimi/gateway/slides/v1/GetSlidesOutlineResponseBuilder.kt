/*
 * Copies a response's outline into an editable field and builds a new response from its text.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

class GetSlidesOutlineResponseBuilder(response: GetSlidesOutlineResponse = GetSlidesOutlineResponse()) {
    var outline: CharSequence = response.outline

    fun build(): GetSlidesOutlineResponse {
        return GetSlidesOutlineResponse(outline.toString())
    }
}
