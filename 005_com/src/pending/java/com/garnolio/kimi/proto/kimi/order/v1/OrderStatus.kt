/*
 * Maps order states to fixed integer codes and back; a custom serializer is assembled from the
 * plugin-generated one, the enum's entries and forNumber. Each entry's number must match its
 * branch in forNumber, or a code would decode to a different state.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = OrderStatus.Serializer::class)
public enum class OrderStatus(
  public val number: Int,
) {
  ORDER_STATUS_UNSPECIFIED(0),
  ORDER_STATUS_PENDING(1),
  ORDER_STATUS_PROCESSING(2),
  ORDER_STATUS_PAID(3),
  ORDER_STATUS_FAILED(4),
  ORDER_STATUS_CANCELED(5),
  ORDER_STATUS_EXPIRED(6),
  ORDER_STATUS_REFUNDED(7),
  ORDER_STATUS_PRE_PAID(8),
  ORDER_STATUS_DISCARD(9),
  ORDER_STATUS_INITIATED_REFUNDED(10),
  UNRECOGNIZED(-1),
  ;

  public class Serializer :
      EnumKSerializer<OrderStatus>(
        serializer = OrderStatus.generatedSerializer(),
        entries = entries,
        forNumber = ::forNumber,
      )

  public companion object {
    /**
     * Codes 0 through 10 resolve to named states; any other, such as 11, gives UNRECOGNIZED, whose
     * number is -1, so the 11 is lost.
     */
    public fun forNumber(`value`: Int): OrderStatus = when (value) {
      0 -> ORDER_STATUS_UNSPECIFIED
      1 -> ORDER_STATUS_PENDING
      2 -> ORDER_STATUS_PROCESSING
      3 -> ORDER_STATUS_PAID
      4 -> ORDER_STATUS_FAILED
      5 -> ORDER_STATUS_CANCELED
      6 -> ORDER_STATUS_EXPIRED
      7 -> ORDER_STATUS_REFUNDED
      8 -> ORDER_STATUS_PRE_PAID
      9 -> ORDER_STATUS_DISCARD
      10 -> ORDER_STATUS_INITIATED_REFUNDED
      else -> UNRECOGNIZED
    }
  }
}
