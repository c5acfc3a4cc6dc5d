/*
 * Holds a serializable, Compose-stable set of a tip text, a Scenario and a thinking flag. Every
 * field has a default, and DefaultScenarioConfigBuilder copies these values into mutable fields
 * and back.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class DefaultScenarioConfig(
    @SerialName("tip")
    val tip: String = "",
    @SerialName("scenario")
    val scenario: Scenario = Scenario.forNumber(0),
    @SerialName("thinking")
    val thinking: Boolean = false,
) {
    /**
     * Exposes the scenario's numeric code.
     */
    val scenarioValue: Int get() = scenario.number

    companion object {
        val Default = DefaultScenarioConfig()
        /**
         * Java callers see this as getDefaultInstance(), which returns the one shared Default
         * instance.
         */
        @get:JvmName("getDefaultInstance")
        val default: DefaultScenarioConfig get() = Default
    }
}
