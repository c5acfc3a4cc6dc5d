/*
 * Holds a Profile as editable fields: the constructor copies the source's values, and build()
 * turns the current values back into a new Profile.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import com.garnolio.kimi.proto.newBuilder

public class ProfileBuilder(
  `source`: Profile = Profile(),
) {
  public var greeting: CharSequence = `source`.greeting

  public var recommendPrompts: MutableList<String> = `source`.recommendPrompts.toMutableList()

  /**
   * Each nested command is kept as a builder and built again in build().
   */
  public var slashCommands: MutableList<SlashCommandBuilder> =
    `source`.slashCommands.map { it.newBuilder() }.toMutableList()

  /**
   * toList() copies the prompt list, so later edits to this builder do not change the built
   * Profile.
   */
  public fun build(): Profile = Profile(
    greeting = greeting.toString(),
    recommendPrompts = recommendPrompts.toList(),
    slashCommands = slashCommands.map { it.build() },
  )
}
