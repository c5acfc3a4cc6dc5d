/*
 * Builds ActivityBonusRequest values; each build call returns a fresh default-constructed request.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

class ActivityBonusRequestBuilder(
    request: ActivityBonusRequest = ActivityBonusRequest(),
) {
    fun build(): ActivityBonusRequest {
        return ActivityBonusRequest()
    }
}
