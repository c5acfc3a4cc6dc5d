/*
 * Mutable builder for DeleteSlidesRequest; id accepts any CharSequence, and build() snapshots it
 * with toString().
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

public class DeleteSlidesRequestBuilder(
    source: DeleteSlidesRequest = DeleteSlidesRequest(),
) {
    public var id: CharSequence = source.id

    public fun build(): DeleteSlidesRequest = DeleteSlidesRequest(
        id = id.toString(),
    )
}
