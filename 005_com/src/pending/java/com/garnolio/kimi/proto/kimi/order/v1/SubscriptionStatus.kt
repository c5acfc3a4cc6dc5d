/*
 * Holds subscription states keyed by integer codes 0 through 7, with UNRECOGNIZED as the
 * catch-all, and wires forNumber and entries into a custom serializer alongside the generated one.
 * Adding a state needs both a new entry and a matching forNumber branch.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = SubscriptionStatus.Serializer::class)
public enum class SubscriptionStatus(
  public val number: Int,
) {
  SUBSCRIPTION_STATUS_UNSPECIFIED(0),
  SUBSCRIPTION_STATUS_ACTIVE(1),
  SUBSCRIPTION_STATUS_CANCEL(2),
  SUBSCRIPTION_STATUS_STOP(3),
  SUBSCRIPTION_STATUS_UNPAID(4),
  SUBSCRIPTION_STATUS_PRE_PAID(5),
  SUBSCRIPTION_STATUS_DISCARD(6),
  SUBSCRIPTION_STATUS_SUBSCRIPTION_REGION_NOT_ALLOWED(7),
  /**
   * UNRECOGNIZED has number -1, outside the 0..7 range that forNumber resolves to named states, so
   * it never shares a code with a real status.
   */
  UNRECOGNIZED(-1),
  ;

  public class Serializer :
      EnumKSerializer<SubscriptionStatus>(
        serializer = SubscriptionStatus.generatedSerializer(),
        entries = entries,
        forNumber = ::forNumber,
      )

  public companion object {
    public fun forNumber(`value`: Int): SubscriptionStatus = when (value) {
      0 -> SUBSCRIPTION_STATUS_UNSPECIFIED
      1 -> SUBSCRIPTION_STATUS_ACTIVE
      2 -> SUBSCRIPTION_STATUS_CANCEL
      3 -> SUBSCRIPTION_STATUS_STOP
      4 -> SUBSCRIPTION_STATUS_UNPAID
      5 -> SUBSCRIPTION_STATUS_PRE_PAID
      6 -> SUBSCRIPTION_STATUS_DISCARD
      7 -> SUBSCRIPTION_STATUS_SUBSCRIPTION_REGION_NOT_ALLOWED
      else -> UNRECOGNIZED
    }
  }
}
