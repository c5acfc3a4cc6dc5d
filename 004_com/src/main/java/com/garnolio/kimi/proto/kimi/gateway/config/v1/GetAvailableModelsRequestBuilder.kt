/*
 * Produces an empty request from build(), since the message carries no fields to copy.
 */
package com.garnolio.kimi.proto.kimi.gateway.config.v1

public class GetAvailableModelsRequestBuilder(
    request: GetAvailableModelsRequest = GetAvailableModelsRequest(),
) {
    public fun build(): GetAvailableModelsRequest {
        return GetAvailableModelsRequest(
        )
    }
}
