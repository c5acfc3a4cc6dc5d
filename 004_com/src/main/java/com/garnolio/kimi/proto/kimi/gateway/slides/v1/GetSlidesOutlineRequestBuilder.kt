/*
 * Mutable builder, seeded from a base request, that produces a new immutable
 * GetSlidesOutlineRequest.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

public class GetSlidesOutlineRequestBuilder(
    base: GetSlidesOutlineRequest = GetSlidesOutlineRequest(),
) {
    /**
     * Accepts any CharSequence, which build() copies into a String with toString().
     */
    public var slidesId: CharSequence = base.slidesId

    public fun build(): GetSlidesOutlineRequest = GetSlidesOutlineRequest(
        slidesId = slidesId.toString(),
    )
}
