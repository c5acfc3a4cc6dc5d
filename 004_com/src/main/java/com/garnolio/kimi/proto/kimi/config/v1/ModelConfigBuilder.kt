/*
 * Builder for ModelConfig that turns the optional default and every Model item into builders, then
 * rebuilds each one in build.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import com.garnolio.kimi.proto.newBuilder

public class ModelConfigBuilder(
    modelConfig: ModelConfig = ModelConfig(),
) {
    public var _default: DefaultScenarioConfigBuilder? = modelConfig._default?.newBuilder()

    public var items: MutableList<ModelBuilder> = modelConfig.items.map { it.newBuilder() }.toMutableList()

    @Suppress("UNUSED")
    public fun build(): ModelConfig {
        // Stays null when no default builder is set, so the result reports hasDefault as false.
        val defaultValue = _default?.build()
        return ModelConfig(
            _default = defaultValue,
            items = items.map { it.build() },
        )
    }
}
