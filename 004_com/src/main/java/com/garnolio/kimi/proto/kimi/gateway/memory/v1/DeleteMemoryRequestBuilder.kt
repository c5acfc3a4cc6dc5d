/*
 * Mutable builder seeded from a request, whose build copies the current memoryId text into a new
 * request.
 */
package com.garnolio.kimi.proto.kimi.gateway.memory.v1

public class DeleteMemoryRequestBuilder(request: DeleteMemoryRequest = DeleteMemoryRequest()) {
    public var memoryId: CharSequence = request.memoryId

    public fun build(): DeleteMemoryRequest =
        DeleteMemoryRequest(
            memoryId.toString(),
        )
}
