/*
 * Holds a GetSubscriptionResponse as editable fields. The constructor copies each field of a given
 * response and turns nested subscription, duration and membership messages into their own builders
 * through newBuilder. Callers change the vars and then call build(), which builds each nested
 * builder and assembles a new response.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimi.proto.kimi.order.v1.DurationBuilder
import com.garnolio.kimi.proto.kimi.order.v1.MembershipBuilder
import com.garnolio.kimi.proto.kimi.order.v1.SubscriptionBuilder
import com.garnolio.kimi.proto.newBuilder

class GetSubscriptionResponseBuilder(
    response: GetSubscriptionResponse = GetSubscriptionResponse(),
) {
  /**
   * A missing message stays null here, and build() passes that null on.
   */
  var _subscription: SubscriptionBuilder? = response._subscription?.newBuilder()
  var _nextSubscription: SubscriptionBuilder? = response._nextSubscription?.newBuilder()
  var _bonus: DurationBuilder? = response._bonus?.newBuilder()
  /**
   * build() stores this as a String through toString().
   */
  var bonusGoodsTitle: CharSequence = response.bonusGoodsTitle
  var _sponsorRank: Int? = response._sponsorRank
  var highestLevel: Boolean = response.highestLevel
  var usingBonus: Boolean = response.usingBonus
  var subscribed: Boolean = response.subscribed
  var _purchaseSubscription: SubscriptionBuilder? = response._purchaseSubscription?.newBuilder()
  /**
   * This is a new list, so adding or removing entries leaves the source response's list as it was.
   */
  var memberships: MutableList<MembershipBuilder> = response.memberships.map { it.newBuilder()
      }.toMutableList()

  fun build(): GetSubscriptionResponse = GetSubscriptionResponse(
      _subscription = _subscription?.build(),
      _nextSubscription = _nextSubscription?.build(),
      _bonus = _bonus?.build(),
      bonusGoodsTitle = bonusGoodsTitle.toString(),
      _sponsorRank = _sponsorRank,
      highestLevel = highestLevel,
      usingBonus = usingBonus,
      subscribed = subscribed,
      _purchaseSubscription = _purchaseSubscription?.build(),
      memberships = memberships.map { it.build() },
  )
}
