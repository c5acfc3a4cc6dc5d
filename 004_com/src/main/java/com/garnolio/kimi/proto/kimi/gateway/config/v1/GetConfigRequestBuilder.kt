/*
 * Mutable builder seeded from a request; build turns the CharSequence token back into a String for
 * a new GetConfigRequest.
 */
package com.garnolio.kimi.proto.kimi.gateway.config.v1

// Builder: GetConfigRequestBuilder
class GetConfigRequestBuilder(
    request: GetConfigRequest = GetConfigRequest(),
) {
    var syncToken: CharSequence = request.syncToken

    fun build(): GetConfigRequest {
        return GetConfigRequest(
          syncToken = syncToken.toString(),
        )
    }
}
