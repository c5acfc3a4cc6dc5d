/*
 * Mutable builder seeded from an existing DefaultScenarioConfig; callers reassign fields, then
 * build() creates a new config.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import com.garnolio.kimi.proto.kimi.chat.v1.Scenario

class DefaultScenarioConfigBuilder(
    config: DefaultScenarioConfig = DefaultScenarioConfig(),
) {
    var tip: CharSequence = config.tip
    var scenario: Scenario = config.scenario
    var thinking: Boolean = config.thinking

    fun build(): DefaultScenarioConfig {
        return DefaultScenarioConfig(
            tip = tip.toString(),
            scenario = scenario,
            thinking = thinking,
        )
    }
}
