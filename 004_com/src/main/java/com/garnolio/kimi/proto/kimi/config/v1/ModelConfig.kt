/*
 * Serializable config holding an optional default scenario config and a list of models, with
 * read-only accessors over both; _default stays null when unset, so hasDefault can tell an absent
 * value from the shared default.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.Stable

import com.garnolio.kimi.proto.kimiListOf

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class ModelConfig(
    @SerialName("default")
    public val _default: DefaultScenarioConfig? = null,
    @SerialName("items")
    public val items: List<Model> = kimiListOf(),
) {

    // Falls back to the shared default when no value is set.
    public val default: DefaultScenarioConfig
        get() = _default ?: DefaultScenarioConfig.default

    /**
     * True only when a default was set, since the default getter never returns null.
     */
    public val hasDefault: Boolean
        get() = _default != null

    public val itemsList: List<Model>
        get() = items

    public val itemsCount: Int
        get() = items.size

    public companion object {
        @get:JvmName("getDefaultInstance")
        public val default: ModelConfig = ModelConfig()
        val Default: ModelConfig get() = default
    }

}
