/*
 * Lists memory actions with their proto numbers and converts numbers back through forNumber. The
 * nested Serializer passes the generated serializer, the entries and forNumber to EnumKSerializer.
 */
package com.garnolio.kimi.proto.kimi.chatty.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = ToolMemoryAction.Serializer::class)
public enum class ToolMemoryAction(
  public val number: Int,
) {
  TOOL_MEMORY_ACTION_UNSPECIFIED(0),
  TOOL_MEMORY_ACTION_CREATE(1),
  TOOL_MEMORY_ACTION_UPDATE(2),
  TOOL_MEMORY_ACTION_DELETE(3),
  /**
   * Holds -1, which no listed action uses, and forNumber reaches it only through the else branch.
   */
  UNRECOGNIZED(-1),
  ;

  // Wraps the plugin-generated enum serializer and maps values through their proto numbers.
  public class Serializer : EnumKSerializer<ToolMemoryAction>(
    kSerializer = ToolMemoryAction.generatedSerializer(),
    entries = entries,
    forNumber = ToolMemoryAction::forNumber,
  )

  public companion object {
    /**
     * Numbers 0 to 3 map one to one. For example, 7 yields UNRECOGNIZED, so reading its number
     * gives -1 rather than 7.
     */
    public fun forNumber(number: Int): ToolMemoryAction = when (number) {
      0 -> TOOL_MEMORY_ACTION_UNSPECIFIED
      1 -> TOOL_MEMORY_ACTION_CREATE
      2 -> TOOL_MEMORY_ACTION_UPDATE
      3 -> TOOL_MEMORY_ACTION_DELETE
      else -> UNRECOGNIZED
    }
  }
}
