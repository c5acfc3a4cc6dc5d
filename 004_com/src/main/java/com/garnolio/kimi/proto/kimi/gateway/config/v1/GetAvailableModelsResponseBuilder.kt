/*
 * Turns a response into editable builders and back. The constructor converts each nested message
 * into its builder, callers edit these, and build() rebuilds every nested message into a new
 * response.
 */
package com.garnolio.kimi.proto.kimi.gateway.config.v1

import com.garnolio.kimi.proto.kimi.config.v1.DefaultScenarioConfigBuilder
import com.garnolio.kimi.proto.kimi.config.v1.ModelBuilder
import com.garnolio.kimi.proto.newBuilder

public class GetAvailableModelsResponseBuilder(
    response: GetAvailableModelsResponse = GetAvailableModelsResponse(),
) {
    /**
     * Null when the source lacked a default scenario, so build() keeps it absent.
     */
    public var _defaultScenario: DefaultScenarioConfigBuilder? =
        response._defaultScenario?.let { it.newBuilder() }

    public var availableModels: MutableList<ModelBuilder> =
        response.availableModels.map { it.newBuilder() }.toMutableList()

    public fun build(): GetAvailableModelsResponse {
        return GetAvailableModelsResponse(
            _defaultScenario = _defaultScenario?.build(),
            availableModels = availableModels.map { it.build() },
        )
    }
}
