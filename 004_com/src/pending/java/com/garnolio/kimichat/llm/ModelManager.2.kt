package com.garnolio.kimichat.llm

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.config.v1.Model
import com.garnolio.kimi.proto.kimi.gateway.config.v1.GetAvailableModelsResponse

/**
 * Falls back in order: the model for the default scenario, then the first listed model, then a
 * plain chat model, so an empty list still yields a model.
 */
fun GetAvailableModelsResponse.defaultModel(): Model {
    return availableModelsList.firstOrNull { it.scenario == defaultScenario.scenario }
        ?: availableModelsList.firstOrNull()
        ?: Model(Scenario.SCENARIO_CHAT)
}

fun GetAvailableModelsResponse.findModel(
    scenario: Scenario = Scenario.SCENARIO_UNSPECIFIED,
    thinking: Boolean = false,
    kimiPlusId: String = "",
    agentMode: KimiPlus.AgentMode.Type = KimiPlus.AgentMode.Type.TYPE_UNSPECIFIED,
    fallback: Model
): Model {
    // A non-empty kimiPlusId takes precedence and ignores scenario and thinking; an unspecified
    // agentMode matches any mode.
    if (kimiPlusId.isNotEmpty()) {
        return availableModelsList.firstOrNull {
            it.kimiPlusId == kimiPlusId &&
                    (agentMode == it.agentMode || agentMode == KimiPlus.AgentMode.Type.TYPE_UNSPECIFIED)
        } ?: fallback
    }
    // Prefers an exact scenario and thinking match, then any model of the same scenario, then the
    // caller's fallback.
    return availableModelsList.firstOrNull {
        it.scenario == scenario && it.thinking == thinking
    } ?: availableModelsList.firstOrNull {
        it.scenario == scenario
    } ?: fallback
}

fun Model.getModelName() : String {
    // Only the ultra agent mode of the computer scenario maps to the swarm name; thinking is
    // checked only outside that scenario.
    return if (scenario == Scenario.SCENARIO_OK_COMPUTER) {
        if (agentMode == KimiPlus.AgentMode.Type.TYPE_ULTRA) {
            "agent_v1_swarm"
        } else {
            "agent_v1"
        }
    } else if (thinking) {
        "k2.5_thinking"
    } else {
        "k2.5"
    }
}
