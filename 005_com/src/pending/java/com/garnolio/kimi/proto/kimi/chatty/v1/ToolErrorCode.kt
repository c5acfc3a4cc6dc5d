/*
 * Lists tool error codes with their proto numbers and converts numbers back to entries through
 * forNumber. The nested Serializer passes the generated enum serializer, all entries and forNumber
 * to EnumKSerializer.
 */
package com.garnolio.kimi.proto.kimi.chatty.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = ToolErrorCode.Serializer::class)
public enum class ToolErrorCode(
  public val number: Int,
) {
  TOOL_ERROR_CODE_UNSPECIFIED(0),
  TOOL_ERROR_CODE_TOOL_NOT_FOUND(1),
  /**
   * Numbers jump from 1 to 3, so 2 has no entry and maps to UNRECOGNIZED.
   */
  TOOL_ERROR_CODE_INVALID_ARGUMENTS(3),
  TOOL_ERROR_CODE_TIMEOUT(4),
  TOOL_ERROR_CODE_PERMISSION_DENIED(5),
  UNRECOGNIZED(-1),
  ;

  // Wraps the plugin-generated enum serializer and maps values through their proto numbers.
  public class Serializer : EnumKSerializer<ToolErrorCode>(
    kSerializer = ToolErrorCode.generatedSerializer(),
    entries = entries,
    forNumber = ToolErrorCode::forNumber,
  )

  public companion object {
    /**
     * Any unlisted number, such as 2, 6 or -1, falls to UNRECOGNIZED, whose own number is -1.
     */
    public fun forNumber(number: Int): ToolErrorCode = when (number) {
      0 -> TOOL_ERROR_CODE_UNSPECIFIED
      1 -> TOOL_ERROR_CODE_TOOL_NOT_FOUND
      3 -> TOOL_ERROR_CODE_INVALID_ARGUMENTS
      4 -> TOOL_ERROR_CODE_TIMEOUT
      5 -> TOOL_ERROR_CODE_PERMISSION_DENIED
      else -> UNRECOGNIZED
    }
  }
}
