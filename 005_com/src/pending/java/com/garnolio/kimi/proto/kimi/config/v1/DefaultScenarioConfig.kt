/*
 * Holds a tip text, a scenario and a thinking flag as an immutable serializable value; any field
 * missing from serialized input takes its default.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class DefaultScenarioConfig(
    @SerialName("tip")
    val tip: String = "",
    @SerialName("scenario")
    val scenario: Scenario = Scenario.forNumber(0),
    @SerialName("thinking")
    val thinking: Boolean = false,
) {
    /**
     * Has no backing field, so it is not serialized; it is derived from the scenario on each read.
     */
    public val scenarioValue: Int
        get() = scenario.number

    public companion object {
        /**
         * All fields hold defaults; safe to share because every property is a val.
         */
        public val Default: DefaultScenarioConfig = DefaultScenarioConfig()
    }
}
