/*
 * Holds the scenario, tools and optional options of the previous chat request as an immutable
 * serializable value, with accessors that never yield null. Unset options read back as
 * ChatRequestOptions.default, so hasOptions is the only way to tell them apart.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class LastRequestContext(
    /**
     * 上次请求使用的选项
     */
    @SerialName("options") public val _options: ChatRequestOptions? = null,
    /**
     * 场景
     */
    public val scenario: Scenario = Scenario.forNumber(0),
    /**
     * 工具
     */
    public val tools: List<Tool> = kimiListOf(),
) {
    public val options: ChatRequestOptions
        get() = _options ?: ChatRequestOptions.default

    public val hasOptions: Boolean
        get() = _options != null

    public val scenarioValue: Int
        get() = scenario.number

    public val toolsList: List<Tool>
        get() = tools

    public val toolsCount: Int
        get() = tools.size

    public companion object {
        @get:JvmName("getDefaultInstance")
        public val default: LastRequestContext = LastRequestContext()
        val Default: LastRequestContext get() = default
    }
}
