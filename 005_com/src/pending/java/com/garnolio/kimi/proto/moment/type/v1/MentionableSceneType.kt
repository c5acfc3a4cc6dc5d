/*
 * Defines mention scene types, each tied to a fixed integer number. The enum's @Serializable
 * points at a nested Serializer, which is built from the generated serializer, the entry list and
 * forNumber.
 */
package com.garnolio.kimi.proto.moment.type.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = MentionableSceneType.Serializer::class)
public enum class MentionableSceneType(
  public val number: Int,
) {
  MENTIONABLE_SCENE_TYPE_UNSPECIFIED(0),
  MENTIONABLE_SCENE_TYPE_COMMENT_KIMI(1),
  MENTIONABLE_SCENE_TYPE_AGENT(2),
  UNRECOGNIZED(-1),
  ;

  public class Serializer :
    EnumKSerializer<MentionableSceneType>(generatedSerializer(), entries, { forNumber(it) })


  public companion object {
    // Any number other than 0, 1 or 2 yields UNRECOGNIZED rather than an exception, so
    // forNumber(7) and forNumber(-1) both return UNRECOGNIZED.
    public fun forNumber(`value`: Int): MentionableSceneType = when (`value`) {
      0 -> MENTIONABLE_SCENE_TYPE_UNSPECIFIED
      1 -> MENTIONABLE_SCENE_TYPE_COMMENT_KIMI
      2 -> MENTIONABLE_SCENE_TYPE_AGENT
      else -> UNRECOGNIZED
    }

  }

}
