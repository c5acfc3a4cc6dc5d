/*
 * Names the integer codes of a comment's state, 0 unspecified, 1 normal, 2 deleted, with
 * UNRECOGNIZED for others; Serializer feeds forNumber, entries and the generated serializer to
 * EnumKSerializer.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@Serializable(CommentStatus.Serializer::class)
@KeepGeneratedSerializer
public enum class CommentStatus(
  public val number: Int,
) {
  COMMENT_STATUS_UNSPECIFIED(0),
  COMMENT_STATUS_NORMAL(1),
  COMMENT_STATUS_DELETED(2),
  UNRECOGNIZED(-1),
  ;

  public companion object {
    /**
     * A negative or larger code, such as 9, returns UNRECOGNIZED.
     */
    public fun forNumber(value: Int): CommentStatus = when (value) {
      0 -> COMMENT_STATUS_UNSPECIFIED
      1 -> COMMENT_STATUS_NORMAL
      2 -> COMMENT_STATUS_DELETED
      else -> UNRECOGNIZED
    }
  }

  // generatedSerializer() is supplied by the serialization plugin through @KeepGeneratedSerializer
  public class Serializer : EnumKSerializer<CommentStatus>(generatedSerializer(), entries, ::forNumber)
}
