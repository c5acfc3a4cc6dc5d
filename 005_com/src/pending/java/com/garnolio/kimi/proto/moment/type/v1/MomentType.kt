/*
 * Defines moment types, each tied to a fixed integer number. Its Serializer is built from the
 * generated serializer, the entries and forNumber, which turns numbers back into entries.
 */
package com.garnolio.kimi.proto.moment.type.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = MomentType.Serializer::class)
public enum class MomentType(
  public val number: Int,
) {
  MOMENT_TYPE_UNSPECIFIED(0),
  MOMENT_TYPE_TEXT(1),
  MOMENT_TYPE_IMAGE(2),
  MOMENT_TYPE_EXTERNAL_LINK(3),
  MOMENT_TYPE_CHAT(4),
  /**
   * Its number is -1, and forNumber sends every value outside 0..4 here. forNumber(9).number is
   * therefore -1, so the original 9 is lost.
   */
  UNRECOGNIZED(-1),
  ;

  public class Serializer : EnumKSerializer<MomentType>(generatedSerializer(), entries, { forNumber(it) })

  public companion object {
    public fun forNumber(`value`: Int): MomentType = when (`value`) {
      0 -> MOMENT_TYPE_UNSPECIFIED
      1 -> MOMENT_TYPE_TEXT
      2 -> MOMENT_TYPE_IMAGE
      3 -> MOMENT_TYPE_EXTERNAL_LINK
      4 -> MOMENT_TYPE_CHAT
      else -> UNRECOGNIZED
    }

  }

}
