/*
 * Represents a comment author kind: unspecified, user or bot, with UNRECOGNIZED holding any number
 * or name outside those three. Lookups by number or name go through the companion's when branches,
 * and Serializer passes the companion to EnumTypeKSerializer to convert values.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmName

@Serializable(with = CommentType.Serializer::class)
public sealed class CommentType(
  index: Int,
  number: Int,
  name: String,
  isKnown: Boolean = true,
) : EnumType<CommentType> (
  index,
  number,
  name,
  isKnown,
) {

  public companion object : EnumCompanion<CommentType>() {

    /**
     * An unmatched number, such as -1, is kept as an UNRECOGNIZED with that number rather than
     * raising an error.
     */
    public override fun forNumber(number: Int): CommentType = when (number) {
      0 -> COMMENT_TYPE_UNSPECIFIED
      1 -> COMMENT_TYPE_USER
      2 -> COMMENT_TYPE_BOT
      else -> unrecognized(number)
    }


    /**
     * String equality is case-sensitive, so only the exact constant names resolve to the known
     * objects.
     */
    public override fun forName(name: String): CommentType = when (name) {
      "COMMENT_TYPE_UNSPECIFIED" -> COMMENT_TYPE_UNSPECIFIED
      "COMMENT_TYPE_USER" -> COMMENT_TYPE_USER
      "COMMENT_TYPE_BOT" -> COMMENT_TYPE_BOT
      else -> unrecognized(name = name)
    }

    public override fun unrecognized(number: Int, name: String): CommentType =
    UNRECOGNIZED(number, name)

    protected override fun buildEntries(): List<CommentType> = kimiListOf(
      COMMENT_TYPE_UNSPECIFIED,
      COMMENT_TYPE_USER,
      COMMENT_TYPE_BOT,
    )

    /**
     * The JvmName annotation pins the JVM method name, and the method returns the same list that
     * buildEntries supplies to the base class.
     */
    @JvmName(name = "get_entriesForJs")
    public fun get_entriesForJs(): List<CommentType> = super.entries

  }

  public class Serializer : EnumTypeKSerializer<CommentType>(CommentType) {

  }

  public object COMMENT_TYPE_UNSPECIFIED : CommentType(0, 0, "COMMENT_TYPE_UNSPECIFIED")

  public object COMMENT_TYPE_USER : CommentType(1, 1, "COMMENT_TYPE_USER")

  public object COMMENT_TYPE_BOT : CommentType(2, 2, "COMMENT_TYPE_BOT")

  /**
   * As a data class, two instances with the same number and name are equal.
   */
  public data class UNRECOGNIZED(
    override val number: Int,
    override val name: String,
  ) : CommentType(3, number, name, false)
}
