/*
 * Turns an immutable KimiPlus record into an editable builder and back. The constructor copies
 * each field of the given record, or of a default KimiPlus when none is passed, and turns the
 * nested icon and agent modes into their own builders through newBuilder. build() reverses this:
 * text fields become Strings and nested builders are built again. AgentModeBuilder does the same
 * for a single agent mode.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.kimi.file.v1.Preset
import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.userctx.v1.Membership

class KimiPlusBuilder(plus: KimiPlus = KimiPlus()) {
  var id: CharSequence = plus.id

  var name: CharSequence = plus.name

  var avatarUrl: CharSequence = plus.avatarUrl

  var introduction: CharSequence = plus.introduction

  var greeting: CharSequence = plus.greeting

  var filePrompt: CharSequence = plus.filePrompt

  var category: CharSequence = plus.category

  var specialId: CharSequence = plus.specialId

  var recommended: Boolean = plus.recommended

  var pinned: Boolean = plus.pinned

  var creatorName: CharSequence = plus.creatorName

  var deprecated: Boolean = plus.deprecated

  var inputPlaceholder: CharSequence = plus.inputPlaceholder

  /**
   * Null stays null both ways: the icon builder exists only when the source has an icon, and
   * build() yields null when this is null.
   */
  var _sceneIconUrl: ThemedIconBuilder? = plus._sceneIconUrl?.newBuilder()

  var scenario: Scenario = plus.scenario

  var filePreset: Preset = plus.filePreset

  /**
   * toMutableList makes a new list, so edits here leave the source record's list untouched;
   * build() snapshots it again with toList.
   */
  var recommendedPrompts: MutableList<String> = plus.recommendedPrompts.toMutableList()

  /**
   * Each mode gets its own builder, and build() maps them back in the same order.
   */
  var agentModes: MutableList<AgentModeBuilder> = plus.agentModes.map { it.newBuilder() }.toMutableList()

  /**
   * Text is read with toString at build time, so a StringBuilder assigned to a field gives its
   * current contents.
   */
  fun build(): KimiPlus = KimiPlus(
    id = this.id.toString(),
    name = this.name.toString(),
    avatarUrl = this.avatarUrl.toString(),
    introduction = this.introduction.toString(),
    greeting = this.greeting.toString(),
    filePrompt = this.filePrompt.toString(),
    category = this.category.toString(),
    specialId = this.specialId.toString(),
    recommended = this.recommended,
    pinned = this.pinned,
    creatorName = this.creatorName.toString(),
    deprecated = this.deprecated,
    inputPlaceholder = this.inputPlaceholder.toString(),
    _sceneIconUrl = this._sceneIconUrl?.build(),
    scenario = this.scenario,
    filePreset = this.filePreset,
    recommendedPrompts = this.recommendedPrompts.toList(),
    agentModes = this.agentModes.map { it.build() },
  )

  class AgentModeBuilder(mode: KimiPlus.AgentMode = KimiPlus.AgentMode()) {
    var displayName: CharSequence = mode.displayName

    var description: CharSequence = mode.description

    var type: KimiPlus.AgentMode.Type = mode.type

    var minMembershipLevel: Membership.Level = mode.minMembershipLevel

    var greeting: CharSequence = mode.greeting

    fun build(): KimiPlus.AgentMode = KimiPlus.AgentMode(
      displayName = this.displayName.toString(),
      description = this.description.toString(),
      type = this.type,
      minMembershipLevel = this.minMembershipLevel,
      greeting = this.greeting.toString(),
    )
  }
}
