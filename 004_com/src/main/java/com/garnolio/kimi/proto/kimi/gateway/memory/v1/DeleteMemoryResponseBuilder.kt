/*
 * Creates a fresh response from defaults alone, since the response type has no settable fields.
 */
package com.garnolio.kimi.proto.kimi.gateway.memory.v1

public class DeleteMemoryResponseBuilder(response: DeleteMemoryResponse = DeleteMemoryResponse()) {
    public fun build(): DeleteMemoryResponse = DeleteMemoryResponse(
    )
}
