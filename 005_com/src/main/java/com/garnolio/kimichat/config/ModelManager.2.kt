package com.garnolio.kimichat.config

import com.garnolio.kimi.proto.kimi.config.v1.Model
import com.garnolio.kimi.proto.kimi.gateway.config.v1.GetAvailableModelsResponse

/**
 * Scenario and thinking match first, else scenario match, else first listed model, else empty
 * Model; never null.
 */
fun GetAvailableModelsResponse.defaultModel(): Model {
    return availableModelsList.firstOrNull {
        it.scenario == defaultScenario.scenario && it.thinking == defaultScenario.thinking
    } ?: availableModelsList.firstOrNull { it.scenario == defaultScenario.scenario }
        ?: availableModelsList.firstOrNull()?:Model()
}

fun Model.supportThinking(): Boolean {
    return thinking
}
