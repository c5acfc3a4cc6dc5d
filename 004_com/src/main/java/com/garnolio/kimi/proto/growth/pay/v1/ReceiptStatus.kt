/*
 * Models a receipt status as four fixed values plus an UNRECOGNIZED case that carries any other
 * number or name. The companion maps names and numbers onto the fixed objects and sends everything
 * else to unrecognized. The Serializer is built on EnumTypeKSerializer with that companion.
 */
package com.garnolio.kimi.proto.growth.pay.v1

import com.garnolio.kimi.proto.EnumCompanion
import com.garnolio.kimi.proto.EnumType
import com.garnolio.kimi.proto.EnumTypeKSerializer
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = ReceiptStatus.Serializer::class)
public sealed class ReceiptStatus(
  index: Int,
  number: Int,
  name: String,
  unknown: Boolean = true,
) : EnumType<ReceiptStatus>(index, number, name, unknown) {
  public object RECEIPT_STATUS_UNSPECIFIED : ReceiptStatus(0, 0, "RECEIPT_STATUS_UNSPECIFIED")

  public object RECEIPT_STATUS_ACTIVE : ReceiptStatus(1, 1, "RECEIPT_STATUS_ACTIVE")

  public object RECEIPT_STATUS_INACTIVE : ReceiptStatus(2, 2, "RECEIPT_STATUS_INACTIVE")

  public object RECEIPT_STATUS_INVALID : ReceiptStatus(3, 3, "RECEIPT_STATUS_INVALID")

  /**
   * Keeps an unmatched number and name, so an unknown status is preserved rather than dropped.
   * Every such instance shares index 4, so tell them apart by number or name.
   */
  public data class UNRECOGNIZED(
    override val number: Int,
    override val name: String,
  ) : ReceiptStatus(4, number, name, false)

  public companion object : EnumCompanion<ReceiptStatus>() {
    public val _entriesForJs: List<ReceiptStatus>
      get() = super.entries

    /**
     * Only the four fixed objects are listed, so UNRECOGNIZED values never appear in entries.
     */
    protected override fun buildEntries(): List<ReceiptStatus> = kimiListOf(
      RECEIPT_STATUS_UNSPECIFIED,
      RECEIPT_STATUS_ACTIVE,
      RECEIPT_STATUS_INACTIVE,
      RECEIPT_STATUS_INVALID,
    )

    /**
     * Matching is exact and case-sensitive: "receipt_status_active" becomes UNRECOGNIZED.
     */
    public override fun forName(name: String): ReceiptStatus = when(name) {
      "RECEIPT_STATUS_UNSPECIFIED" -> RECEIPT_STATUS_UNSPECIFIED
      "RECEIPT_STATUS_ACTIVE" -> RECEIPT_STATUS_ACTIVE
      "RECEIPT_STATUS_INACTIVE" -> RECEIPT_STATUS_INACTIVE
      "RECEIPT_STATUS_INVALID" -> RECEIPT_STATUS_INVALID
      else -> unrecognized(name = name)
    }

    /**
     * For example, 3 returns RECEIPT_STATUS_INVALID, while 9 returns an UNRECOGNIZED value with
     * number 9.
     */
    public override fun forNumber(number: Int): ReceiptStatus = when(number) {
      0 -> RECEIPT_STATUS_UNSPECIFIED
      1 -> RECEIPT_STATUS_ACTIVE
      2 -> RECEIPT_STATUS_INACTIVE
      3 -> RECEIPT_STATUS_INVALID
      else -> unrecognized(number = number)
    }

    public override fun unrecognized(number: Int, name: String): ReceiptStatus =
        UNRECOGNIZED(number, name)

  }

  public class Serializer : EnumTypeKSerializer<ReceiptStatus>(Companion)
}
