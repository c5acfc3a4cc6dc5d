/*
 * Describes one selectable model as an immutable serializable value. Its enum fields default to
 * the entry for wire number 0, and its strings and label list default to empty. Every wire key is
 * set explicitly with SerialName, so renaming a Kotlin property leaves the JSON unchanged.
 * scenarioValue returns the raw number of scenario. The companion holds one shared all-default
 * instance, which Java code reaches as getDefaultInstance().
 */
package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.file.v1.Preset
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A model the user can pick; every field has its proto default, so Model() is the empty model.
 * Fields match ModelBuilder.
 */
@Serializable
@Stable
public data class Model(
    @SerialName(value = "scenario")
    public val scenario: Scenario = Scenario.forNumber(0),
    @SerialName(value = "displayName")
    public val displayName: String = "",
    @SerialName(value = "description")
    public val description: String = "",
    @SerialName(value = "thinking")
    public val thinking: Boolean = false,
    @SerialName(value = "legacy")
    public val legacy: Boolean = false,
    @SerialName(value = "kimiPlusId")
    public val kimiPlusId: String = "",
    @SerialName(value = "agentMode")
    public val agentMode: KimiPlus.AgentMode.Type = KimiPlus.AgentMode.Type.forNumber(0),
    @SerialName(value = "filePreset")
    public val filePreset: Preset = Preset.forNumber(0),
    @SerialName(value = "inputPlaceholder")
    public val inputPlaceholder: String = "",
    @SerialName(value = "label")
    public val label: List<String> = emptyList(),
) {
    /** Raw wire number of scenario. */
    public val scenarioValue: Int
        get() = this.scenario.number

    public companion object {
        /**
         * Built once and equal to Model(), so comparing a model with it shows whether any field
         * differs from its default.
         */
        public val Default: Model = Model()
        @get:JvmName("getDefaultInstance")
        val default: Model get() = Default
    }
}
