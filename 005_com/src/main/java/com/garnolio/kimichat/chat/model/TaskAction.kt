/*
 * Describes a serializable task action whose agent mode, keyed agent_mode_type in JSON, defaults
 * to TYPE_UNSPECIFIED when absent.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TaskAction(
    val type: String = "",
    @SerialName("agent_mode_type") val agentModeType: KimiPlus.AgentMode.Type = KimiPlus.AgentMode.Type.TYPE_UNSPECIFIED
)
