/*
 * Pairs the agent mode used for the request with its filtered showcases; by default the mode is
 * unspecified and the list is empty.
 */
package com.garnolio.kimichat.manager

import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.Showcase
import kotlinx.serialization.Serializable

@Serializable
data class ShowCasesData(
    val agentModeType: KimiPlus.AgentMode.Type = KimiPlus.AgentMode.Type.TYPE_UNSPECIFIED,
    val showCases: List<Showcase> = kimiListOf()
)
