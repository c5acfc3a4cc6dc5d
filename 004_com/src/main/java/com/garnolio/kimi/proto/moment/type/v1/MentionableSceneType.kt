/*
 * Defines a sealed enum of the scenes in which a mention can occur: three known singletons whose
 * index equals their number, plus UNRECOGNIZED for anything else. The companion's lookups by name
 * or by number return the matching singleton or wrap the unknown input. The Serializer named in
 * the class annotation works through that companion.
 */
package com.garnolio.kimi.proto.moment.type.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(MentionableSceneType.Serializer::class)
sealed class MentionableSceneType(
  index: Int,
  number: Int,
  name: String,
  isRecognized: Boolean = true,
) : EnumType<MentionableSceneType>(index, number, name, isRecognized) {
  public data object MENTIONABLE_SCENE_TYPE_UNSPECIFIED : MentionableSceneType(0, 0, "MENTIONABLE_SCENE_TYPE_UNSPECIFIED")

  public data object MENTIONABLE_SCENE_TYPE_COMMENT_KIMI : MentionableSceneType(1, 1, "MENTIONABLE_SCENE_TYPE_COMMENT_KIMI")

  /** Agent scene */
  public data object MENTIONABLE_SCENE_TYPE_AGENT : MentionableSceneType(2, 2, "MENTIONABLE_SCENE_TYPE_AGENT")

  /**
   * Always takes index 3, one past the known entries, with isRecognized false. As a data class,
   * two wrappers with the same number and name compare equal.
   */
  public data class UNRECOGNIZED(
    override val number: Int,
    override val name: String,
  ) : MentionableSceneType(3, number, name, false)

  public class Serializer : EnumTypeKSerializer<MentionableSceneType>(Companion)

  public companion object : EnumCompanion<MentionableSceneType>() {
    public val _entriesForJs: List<MentionableSceneType>
      get() = super.entries
    /**
     * Listed in index order 0 to 2; the branch order in forName does not need to match, since each
     * branch is an exact string match.
     */
    override fun buildEntries(): List<MentionableSceneType> = kimiListOf(
      MENTIONABLE_SCENE_TYPE_UNSPECIFIED,
      MENTIONABLE_SCENE_TYPE_COMMENT_KIMI,
      MENTIONABLE_SCENE_TYPE_AGENT,
    )

    override fun unrecognized(number: Int, name: String): MentionableSceneType = UNRECOGNIZED(number, name)

    override fun forName(name: String): MentionableSceneType = when (name) {
      "MENTIONABLE_SCENE_TYPE_COMMENT_KIMI" -> MENTIONABLE_SCENE_TYPE_COMMENT_KIMI
      "MENTIONABLE_SCENE_TYPE_UNSPECIFIED" -> MENTIONABLE_SCENE_TYPE_UNSPECIFIED
      "MENTIONABLE_SCENE_TYPE_AGENT" -> MENTIONABLE_SCENE_TYPE_AGENT
      else -> unrecognized(name = name)
    }

    public override fun forNumber(number: Int): MentionableSceneType = when (number) {
      0 -> MENTIONABLE_SCENE_TYPE_UNSPECIFIED
      1 -> MENTIONABLE_SCENE_TYPE_COMMENT_KIMI
      2 -> MENTIONABLE_SCENE_TYPE_AGENT
      else -> unrecognized(number)
    }

  }
}
