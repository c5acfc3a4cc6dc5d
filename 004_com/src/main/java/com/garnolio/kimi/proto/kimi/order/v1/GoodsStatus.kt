/*
 * Models goods status as a closed set of singleton values plus an UNRECOGNIZED case that keeps a
 * number or name not in that set. The companion maps names and numbers to these values. The
 * Serializer hands that companion to EnumTypeKSerializer for encoding and decoding.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = GoodsStatus.Serializer::class)
sealed class GoodsStatus(
  index: Int,

  number: Int,

  name: String,

  known: Boolean = true,
) : EnumType<GoodsStatus>(index, number, name, known) {
  object GOODS_STATUS_UNSPECIFIED : GoodsStatus(0, 0, "GOODS_STATUS_UNSPECIFIED", false)

  object GOODS_STATUS_ACTIVE : GoodsStatus(1, 1, "GOODS_STATUS_ACTIVE", false)

  object GOODS_STATUS_INACTIVE : GoodsStatus(2, 2, "GOODS_STATUS_INACTIVE", false)

  /**
   * All unlisted values share index 3 but keep their own number and name; as a data class, two of
   * them are equal only when both number and name match.
   */
  data class UNRECOGNIZED(override val number: Int, override val name: String) : GoodsStatus(3, number, name, false)

  class Serializer : EnumTypeKSerializer<GoodsStatus>(Companion)

  companion object : EnumCompanion<GoodsStatus>() {
    public val _entriesForJs: List<GoodsStatus>
      get() = entries
    /**
     * Lists only the three named singletons, in index order; UNRECOGNIZED never appears in
     * entries.
     */
    override fun buildEntries(): List<GoodsStatus> = kimiListOf(
        GOODS_STATUS_UNSPECIFIED,
        GOODS_STATUS_ACTIVE,
        GOODS_STATUS_INACTIVE,
    )

    override fun unrecognized(number: Int, name: String): GoodsStatus = UNRECOGNIZED(number, name)

    /**
     * Matching is exact and case-sensitive; any other string becomes UNRECOGNIZED carrying that
     * name.
     */
    override fun forName(name: String): GoodsStatus = when (name) {
      "GOODS_STATUS_UNSPECIFIED" -> GOODS_STATUS_UNSPECIFIED
      "GOODS_STATUS_ACTIVE" -> GOODS_STATUS_ACTIVE
      "GOODS_STATUS_INACTIVE" -> GOODS_STATUS_INACTIVE
      else -> unrecognized(name = name)
    }

    /**
     * Numbers outside 0..2 are kept rather than rejected, e.g. forNumber(7) gives UNRECOGNIZED
     * with number 7.
     */
    override fun forNumber(number: Int): GoodsStatus = when (number) {
      0 -> GOODS_STATUS_UNSPECIFIED
      1 -> GOODS_STATUS_ACTIVE
      2 -> GOODS_STATUS_INACTIVE
      else -> unrecognized(number = number)
    }

  }
}
