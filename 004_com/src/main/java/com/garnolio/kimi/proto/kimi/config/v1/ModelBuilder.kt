/*
 * Mutable builder for Model: the constructor copies each field of a given Model (an empty Model by
 * default), callers edit the vars, and build assembles a new Model from them.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.file.v1.Preset

public class ModelBuilder(
    model: Model = Model(),
) {
    public var scenario: Scenario = model.scenario

    public var displayName: CharSequence = model.displayName

    public var description: CharSequence = model.description

    public var thinking: Boolean = model.thinking

    public var legacy: Boolean = model.legacy

    public var kimiPlusId: CharSequence = model.kimiPlusId

    public var agentMode: KimiPlus.AgentMode.Type = model.agentMode

    public var filePreset: Preset = model.filePreset

    public var inputPlaceholder: CharSequence = model.inputPlaceholder

    /**
     * Copied into a new mutable list, so edits here leave the source Model's label list unchanged.
     */
    public var label: MutableList<String> = model.label.toMutableList()

    /**
     * Text fields held as CharSequence become String through toString, and label is copied again
     * with toList.
     */
    @Suppress("UNUSED")
    public fun build(): Model = Model(
        scenario = scenario,
        displayName = displayName.toString(),
        description = description.toString(),
        thinking = thinking,
        legacy = legacy,
        kimiPlusId = kimiPlusId.toString(),
        agentMode = agentMode,
        filePreset = filePreset,
        inputPlaceholder = inputPlaceholder.toString(),
        label = label.toList(),
    )
}
