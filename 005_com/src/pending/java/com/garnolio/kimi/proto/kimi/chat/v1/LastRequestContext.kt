/*
 * Holds the options, scenario and tools of a request as one serializable value, so that a payload
 * with no fields decodes to all defaults. The options field is stored as nullable and read through
 * a getter that falls back to ChatRequestOptions.default.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class LastRequestContext(
    @SerialName("options")
    val _options: ChatRequestOptions? = null,
    @SerialName("scenario")
    val scenario: Scenario = Scenario.forNumber(0),
    @SerialName("tools")
    val tools: List<Tool> = kimiListOf(),
) {
    val options: ChatRequestOptions
        get() = _options ?: ChatRequestOptions.default

    /**
     * Tells an absent options field apart from one that was sent, which the options getter alone
     * hides.
     */
    val hasOptions: Boolean
        get() = _options != null

    val scenarioValue: Int
        get() = scenario.number

    val toolsList: List<Tool>
        get() = tools

    val toolsCount: Int
        get() = tools.size

    companion object {
        val default: LastRequestContext = LastRequestContext()
    }
}
