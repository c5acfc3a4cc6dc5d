/*
 * Names the integer codes for who may comment, 0 unspecified, 1 public, 2 disabled; forNumber maps
 * a code to its constant and Serializer gives EnumKSerializer the generated serializer, entries
 * and forNumber.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@Serializable(CommentPermission.Serializer::class)
@KeepGeneratedSerializer
public enum class CommentPermission(
  public val number: Int,
) {
  COMMENT_PERMISSION_UNSPECIFIED(0),
  COMMENT_PERMISSION_PUBLIC(1),
  COMMENT_PERMISSION_DISABLED(2),
  /**
   * No forNumber branch matches -1; it reaches this entry through else.
   */
  UNRECOGNIZED(-1),
  ;

  public companion object {
    public fun forNumber(value: Int): CommentPermission = when (value) {
      0 -> COMMENT_PERMISSION_UNSPECIFIED
      1 -> COMMENT_PERMISSION_PUBLIC
      2 -> COMMENT_PERMISSION_DISABLED
      else -> UNRECOGNIZED
    }
  }

  // generatedSerializer() is supplied by the serialization plugin through @KeepGeneratedSerializer
  public class Serializer : EnumKSerializer<CommentPermission>(generatedSerializer(), entries, ::forNumber)
}
