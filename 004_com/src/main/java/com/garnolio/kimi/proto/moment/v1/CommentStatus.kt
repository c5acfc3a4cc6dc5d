/*
 * Represents a comment status as a closed set of three known constants, plus an UNRECOGNIZED case
 * that keeps any other number or name instead of rejecting it. The companion maps numbers and
 * names to constants, and Serializer hands that companion to EnumTypeKSerializer.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlin.jvm.JvmName

@Serializable(with = CommentStatus.Serializer::class)
public sealed class CommentStatus(
  index: Int,
  number: Int,
  name: String,
  isKnown: Boolean = true,
) : EnumType<CommentStatus> (
  index,
  number,
  name,
  isKnown,
) {

  public companion object : EnumCompanion<CommentStatus>() {

    /**
     * For example, 2 returns COMMENT_STATUS_DELETED, while 7 goes to unrecognized and comes back
     * as an UNRECOGNIZED holding number 7.
     */
    public override fun forNumber(number: Int): CommentStatus = when (number) {
      0 -> COMMENT_STATUS_UNSPECIFIED
      1 -> COMMENT_STATUS_NORMAL
      2 -> COMMENT_STATUS_DELETED
      else -> unrecognized(number)
    }


    /**
     * The name must match exactly, so "comment_status_normal" gives an UNRECOGNIZED carrying that
     * text.
     */
    public override fun forName(name: String): CommentStatus = when (name) {
      "COMMENT_STATUS_UNSPECIFIED" -> COMMENT_STATUS_UNSPECIFIED
      "COMMENT_STATUS_DELETED" -> COMMENT_STATUS_DELETED
      "COMMENT_STATUS_NORMAL" -> COMMENT_STATUS_NORMAL
      else -> unrecognized(name = name)
    }

    public override fun unrecognized(number: Int, name: String): CommentStatus =
    UNRECOGNIZED(number, name)

    /**
     * Only the three known objects are listed, in index order 0 to 2, so UNRECOGNIZED values never
     * appear in entries.
     */
    protected override fun buildEntries(): List<CommentStatus> = kimiListOf(
      COMMENT_STATUS_UNSPECIFIED,
      COMMENT_STATUS_NORMAL,
      COMMENT_STATUS_DELETED,
    )

    @JvmName(name = "get_entriesForJs")
    public fun get_entriesForJs(): List<CommentStatus> = super.entries

  }

  public class Serializer : EnumTypeKSerializer<CommentStatus>(CommentStatus) {

  }

  public object COMMENT_STATUS_UNSPECIFIED : CommentStatus(0, 0, "COMMENT_STATUS_UNSPECIFIED")

  public object COMMENT_STATUS_NORMAL : CommentStatus(1, 1, "COMMENT_STATUS_NORMAL")

  public object COMMENT_STATUS_DELETED : CommentStatus(2, 2, "COMMENT_STATUS_DELETED")

  /**
   * All unrecognized values share index 3, one past the last known index, and have isKnown false.
   */
  public data class UNRECOGNIZED(
    override val number: Int,
    override val name: String,
  ) : CommentStatus(3, number, name, false)
}
