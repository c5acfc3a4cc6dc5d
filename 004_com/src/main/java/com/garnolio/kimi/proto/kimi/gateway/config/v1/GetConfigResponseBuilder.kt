/*
 * Mutable builder seeded from a response; its config becomes a nested ConfigBuilder that build
 * turns back into a Config.
 */
package com.garnolio.kimi.proto.kimi.gateway.config.v1

import com.garnolio.kimi.proto.kimi.config.v1.ConfigBuilder
import com.garnolio.kimi.proto.newBuilder

// Builder: GetConfigResponseBuilder
class GetConfigResponseBuilder(
    response: GetConfigResponse = GetConfigResponse(),
) {
    /**
     * Null when no config was set, so build keeps hasConfig false.
     */
    var _config: ConfigBuilder? = response._config?.newBuilder()
    var syncToken: CharSequence = response.syncToken

    fun build(): GetConfigResponse {
        return GetConfigResponse(
            _config = _config?.build(),
            syncToken = syncToken.toString(),
        )
    }
}
