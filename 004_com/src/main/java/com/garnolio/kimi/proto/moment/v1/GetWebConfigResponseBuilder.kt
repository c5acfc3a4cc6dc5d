/*
 * Mutable builder for GetWebConfigResponse that turns the response's nested config into a nested
 * builder, and build turns it back into a response.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

class GetWebConfigResponseBuilder(
    response: GetWebConfigResponse = GetWebConfigResponse()
) {

    /**
     * Null when the source response has no config, so build leaves the field absent instead of
     * filling in a default.
     */
    var _webDisplayConfig: WebDisplayConfigBuilder? =
        response._webDisplayConfig?.newBuilder()

    fun build(): GetWebConfigResponse {
        return GetWebConfigResponse(
            _webDisplayConfig = _webDisplayConfig?.build()
        )
    }

}
