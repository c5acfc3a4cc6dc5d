/*
 * Describes the serializable request for listing showcase categories; getters expose each enum's
 * number and the optional id as a non-null string, and a shared instance holds all default values.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ListShowcaseCategoriesRequest(
    @SerialName("scenario")
    public val scenario: Scenario = Scenario.forNumber(0),
    @SerialName("kimiPlusId")
    public val _kimiPlusId: String? = null,
    @SerialName("agentModeType")
    public val agentModeType: KimiPlus.AgentMode.Type = KimiPlus.AgentMode.Type.forNumber(0),
) {
    public val scenarioValue: Int
        get() = scenario.number

    public val kimiPlusId: String
        get() = _kimiPlusId ?: ""

    /**
     * The flag is the only way to tell an unset id from an explicitly empty one, since kimiPlusId
     * yields "" for both.
     */
    public val hasKimiPlusId: Boolean
        get() = _kimiPlusId != null

    public val agentModeTypeValue: Int
        get() = agentModeType.number
    public companion object {
        public val Default: ListShowcaseCategoriesRequest = ListShowcaseCategoriesRequest()
        /**
         * Same shared object as Default, reachable from Java by this getter name.
         */
        @get:JvmName("getDefaultInstance")
        val default: ListShowcaseCategoriesRequest get() = Default
    }
}
