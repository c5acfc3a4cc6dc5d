/*
 * Builds a fresh GetConfigRequest, since there are no fields to copy.
 */
package com.garnolio.kimi.proto.moment.v1

public class GetConfigRequestBuilder(
    request: GetConfigRequest = GetConfigRequest(),
) {
    public fun build(): GetConfigRequest = GetConfigRequest(
    )
}
