/*
 * Builder whose build() always returns a fresh default DeleteSlidesResponse.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

public class DeleteSlidesResponseBuilder(
    base: DeleteSlidesResponse = DeleteSlidesResponse(),
) {
    public fun build(): DeleteSlidesResponse = DeleteSlidesResponse()
}
