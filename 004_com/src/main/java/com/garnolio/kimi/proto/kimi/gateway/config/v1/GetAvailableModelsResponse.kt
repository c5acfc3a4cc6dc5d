/*
 * Holds the answer listing available models plus an optional default scenario configuration,
 * serialized under the names defaultScenario and availableModels. The nullable backing field keeps
 * "not sent" apart from "sent as default". defaultScenario falls back to
 * DefaultScenarioConfig.Default, while hasDefaultScenario reports whether a value was actually
 * present.
 */
package com.garnolio.kimi.proto.kimi.gateway.config.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.kimi.config.v1.DefaultScenarioConfig
import com.garnolio.kimi.proto.kimi.config.v1.Model
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetAvailableModelsResponse(
    @SerialName("defaultScenario")
    val _defaultScenario: DefaultScenarioConfig? = null,
    @SerialName("availableModels")
    val availableModels: List<Model> = kimiListOf(),
) {
    /**
     * Never null, so reading it cannot reveal absence; check hasDefaultScenario for that.
     */
    public val defaultScenario: DefaultScenarioConfig
        get() = _defaultScenario ?: DefaultScenarioConfig.Default

    public val hasDefaultScenario: Boolean
        get() = _defaultScenario != null

    public val availableModelsList: List<Model>
        get() = availableModels

    public val availableModelsCount: Int
        get() = availableModels.size

    public companion object {
        public val Default: GetAvailableModelsResponse = GetAvailableModelsResponse()
        @get:JvmName("getDefaultInstance")
        val default: GetAvailableModelsResponse get() = Default
    }
}
