/*
 * Pairs subscription actions with integer codes 0 through 3 and serializes them through a custom
 * serializer built from the generated serializer, the entries and forNumber.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import com.garnolio.kimi.proto.EnumKSerializer
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable

@KeepGeneratedSerializer
@Serializable(with = SubscriptionAction.Serializer::class)
public enum class SubscriptionAction(
  public val number: Int,
) {
  SUBSCRIPTION_ACTION_UNSPECIFIED(0),
  SUBSCRIPTION_ACTION_CREATE(1),
  SUBSCRIPTION_ACTION_UPGRADE(2),
  SUBSCRIPTION_ACTION_DOWNGRADE(3),
  UNRECOGNIZED(-1),
  ;

  public class Serializer :
      EnumKSerializer<SubscriptionAction>(
        serializer = SubscriptionAction.generatedSerializer(),
        entries = entries,
        forNumber = ::forNumber,
      )

  public companion object {
    /**
     * Any code outside 0..3, including -1, returns UNRECOGNIZED.
     */
    public fun forNumber(`value`: Int): SubscriptionAction = when (value) {
      0 -> SUBSCRIPTION_ACTION_UNSPECIFIED
      1 -> SUBSCRIPTION_ACTION_CREATE
      2 -> SUBSCRIPTION_ACTION_UPGRADE
      3 -> SUBSCRIPTION_ACTION_DOWNGRADE
      else -> UNRECOGNIZED
    }
  }
}
