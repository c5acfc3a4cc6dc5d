/*
 * Mutable builder seeded from an existing request; build creates a new request.
 */
package com.garnolio.kimi.proto.kimi.memory.v1

@Suppress("USELESS_CAST")
class DeleteMemoryRequestBuilder(
    request: DeleteMemoryRequest = DeleteMemoryRequest(),
) {
    /**
     * Accepts any CharSequence, and build converts it with toString.
     */
    var memoryId: CharSequence = request.memoryId

    fun build(): DeleteMemoryRequest =
        DeleteMemoryRequest(
            memoryId = memoryId.toString(),
        )
}
