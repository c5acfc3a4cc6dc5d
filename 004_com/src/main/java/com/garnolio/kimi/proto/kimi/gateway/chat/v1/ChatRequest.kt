/*
 * Holds a serializable chat request whose optional message, options and project id are stored
 * nullable under their wire names and read through accessors that fall back to defaults, with
 * has-flags telling whether each was set.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ChatRequest(
    val chatId: String = "",
    val kimiplusId: String = "",
    val scenario: Scenario = Scenario.forNumber(0),
    @SerialName("message") val _message: ChatMessage? = null,
    @SerialName("options") val _options: ChatRequestOptions? = null,
    @SerialName("projectId") val _projectId: String? = null,
    val tools: List<Tool> = kimiListOf(),
) {
    val scenarioValue: Int get() = scenario.number

    /**
     * Unset reads as ChatMessage.Default; only hasMessage tells it apart from a supplied message.
     */
    val message: ChatMessage get() = _message ?: ChatMessage.Default
    val hasMessage: Boolean get() = _message != null

    val options: ChatRequestOptions get() = _options ?: ChatRequestOptions.Default
    val hasOptions: Boolean get() = _options != null

    /**
     * An unset id reads as "", the same as an explicitly empty one; only hasProjectId separates
     * them.
     */
    val projectId: String get() = _projectId ?: ""
    val hasProjectId: Boolean get() = _projectId != null

    val toolsList: List<Tool> get() = tools
    val toolsCount: Int get() = tools.size

    companion object {
        /**
         * The scenario argument repeats its own default, so this equals ChatRequest().
         */
        val Default = ChatRequest(scenario = Scenario.forNumber(0))
        @get:JvmName("getDefaultInstance")
        val default: ChatRequest get() = Default
    }
}
