/*
 * Picks a Model from an available-models response through progressively looser matches.
 * defaultModel tries the default scenario with its thinking flag, then the scenario alone, then
 * the first listed model, and finally a new chat-scenario Model.
 */
package com.garnolio.kimichat.llm

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.config.v1.Model
import com.garnolio.kimi.proto.kimi.gateway.config.v1.GetAvailableModelsResponse

fun GetAvailableModelsResponse.defaultModel(): Model =
    availableModelsList.find {
        it.scenario == defaultScenario.scenario && it.thinking == defaultScenario.thinking
    } ?: availableModelsList.find { it.scenario == defaultScenario.scenario }
        ?: availableModelsList.firstOrNull() ?: Model(
        scenario = Scenario.SCENARIO_CHAT
    )

/**
 * Returns the caller's fallback, never the first listed model, when nothing matches.
 */
fun GetAvailableModelsResponse.findModel(
    scenario: Scenario = Scenario.SCENARIO_UNSPECIFIED,
    thinking: Boolean = false,
    kimiPlusId: String = "",
    agentMode: KimiPlus.AgentMode.Type = KimiPlus.AgentMode.Type.TYPE_UNSPECIFIED,
    fallback: Model
): Model {
    // A non-empty kimiPlusId takes precedence, and scenario and thinking are then ignored.
    if (kimiPlusId.isNotEmpty()) {
        return availableModelsList.find {
            // TYPE_UNSPECIFIED acts as a wildcard matching any agent mode; otherwise the modes
            // must be equal.
            it.kimiPlusId == kimiPlusId && (agentMode == it.agentMode || agentMode == KimiPlus.AgentMode.Type.TYPE_UNSPECIFIED)
        } ?: fallback
    }
    // For example, scenario X with thinking true and only a non-thinking X model listed still
    // returns that model.
    return availableModelsList.find {
        it.scenario == scenario && it.thinking == thinking
    } ?: availableModelsList.find {
        it.scenario == scenario
    } ?: fallback
}
