/*
 * Defines the kinds of object that can be muted, each tied to a fixed integer number. Unknown
 * numbers fall back to UNRECOGNIZED in forNumber.
 */
package com.garnolio.kimi.proto.moment.type.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = MuteObjectType.Serializer::class)
public enum class MuteObjectType(
  public val number: Int,
) {
  MUTE_OBJECT_TYPE_UNSPECIFIED(0),
  MUTE_OBJECT_TYPE_MOMENT(1),
  MUTE_OBJECT_TYPE_AIGC_MOMENT_CONTENT(2),
  MUTE_OBJECT_TYPE_BOT_COMMENT(3),
  UNRECOGNIZED(-1),
  ;

  public class Serializer : EnumKSerializer<MuteObjectType>(generatedSerializer(), entries, { forNumber(it) })

  public companion object {
    // Only 0 through 3 map to named kinds, so forNumber(4) returns UNRECOGNIZED.
    public fun forNumber(`value`: Int): MuteObjectType = when (`value`) {
      0 -> MUTE_OBJECT_TYPE_UNSPECIFIED
      1 -> MUTE_OBJECT_TYPE_MOMENT
      2 -> MUTE_OBJECT_TYPE_AIGC_MOMENT_CONTENT
      3 -> MUTE_OBJECT_TYPE_BOT_COMMENT
      else -> UNRECOGNIZED
    }

  }

}
