/*
 * Names the integer codes of a block state, each constant holding its code in number; forNumber
 * maps a code back to a constant, and Serializer passes the generated serializer, entries and
 * forNumber to EnumKSerializer.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@Serializable(BlockStatus.Serializer::class)
@KeepGeneratedSerializer
public enum class BlockStatus(
  public val number: Int,
) {
  BLOCK_STATUS_UNSPECIFIED(0),
  BLOCK_STATUS_NOT_BLOCKED(1),
  BLOCK_STATUS_BLOCKED(2),
  UNRECOGNIZED(-1),
  ;

  public companion object {
    /**
     * Codes without a branch, such as 3, give UNRECOGNIZED.
     */
    public fun forNumber(value: Int): BlockStatus = when (value) {
      0 -> BLOCK_STATUS_UNSPECIFIED
      1 -> BLOCK_STATUS_NOT_BLOCKED
      2 -> BLOCK_STATUS_BLOCKED
      else -> UNRECOGNIZED
    }
  }

  // generatedSerializer() is supplied by the serialization plugin through @KeepGeneratedSerializer
  public class Serializer : EnumKSerializer<BlockStatus>(generatedSerializer(), entries, ::forNumber)
}
