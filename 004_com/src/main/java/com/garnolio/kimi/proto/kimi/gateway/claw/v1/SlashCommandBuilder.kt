/*
 * Editable copy of a SlashCommand; build() turns each CharSequence back into a String.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

public class SlashCommandBuilder(
  `source`: SlashCommand = SlashCommand(),
) {
  public var command: CharSequence = `source`.command

  public var description: CharSequence = `source`.description

  /**
   * If this stays null, build() leaves sendContent absent rather than empty.
   */
  public var _sendContent: CharSequence? = `source`._sendContent

  public fun build(): SlashCommand = SlashCommand(
    command = command.toString(),
    description = description.toString(),
    _sendContent = _sendContent?.toString(),
  )
}
