/*
 * Serializable, Compose-stable data model for a prompt category: a name, a localized name, three
 * icon URLs and a scenario. Every field has a default, so JSON that omits fields still decodes.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class PromptCategory(

    @SerialName("name")
    val name: String = "",

    @SerialName("localizedName")
    val localizedName: String = "",

    @SerialName("iconUrl")
    val iconUrl: String = "",

    @SerialName("iconUrlDark")
    val iconUrlDark: String = "",

    @SerialName("iconUrlMobile")
    val iconUrlMobile: String = "",

    @SerialName("scenario")
    val scenario: Scenario = Scenario.forNumber(0)

) {

    /**
     * Computed on each read from the scenario's number, not stored or serialized.
     */
    val scenarioValue: Int
        get() = scenario.number

    companion object {
        /**
         * One shared all-default instance; the Java-named getter below returns this same object.
         */
        val Default = PromptCategory()
        @get:JvmName("getDefaultInstance")
        val default: PromptCategory get() = Default
    }

}
