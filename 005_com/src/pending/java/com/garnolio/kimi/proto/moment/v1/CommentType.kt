/*
 * Maps comment kinds to fixed integer numbers and back: forNumber turns a number into a constant,
 * and the nested Serializer receives the generated serializer, the entries and forNumber.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = CommentType.Serializer::class)
public enum class CommentType(
  public val number: Int,
) {
  COMMENT_TYPE_UNSPECIFIED(0),
  COMMENT_TYPE_USER(1),
  COMMENT_TYPE_BOT(2),
  UNRECOGNIZED(-1),
  ;

  public class Serializer : EnumKSerializer<CommentType>(CommentType.generatedSerializer(),
      entries, { CommentType.forNumber(it) })

  public companion object {
    // Any number without a branch, such as 7, yields UNRECOGNIZED, so a newly added constant needs
    // its own branch here.
    public fun forNumber(number: Int): CommentType = when (number) {
      0 -> CommentType.COMMENT_TYPE_UNSPECIFIED
      1 -> CommentType.COMMENT_TYPE_USER
      2 -> CommentType.COMMENT_TYPE_BOT
      else -> CommentType.UNRECOGNIZED
    }
  }
}
