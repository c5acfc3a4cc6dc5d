/*
 * Gives Goods a mutable form. The constructor copies each field of a source Goods, turning nested
 * messages and each Money in amounts into builders and copying features into a fresh list. build()
 * walks the same fields back: it calls toString on text fields, build on nested builders, and
 * copies both lists again. Later edits to the builder's lists therefore do not change a Goods
 * already built. TransitionBuilder repeats this pattern for Goods.Transition.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.userctx.v1.Membership
import com.garnolio.kimi.proto.userctx.v1.Region
import kotlinx.serialization.json.JsonObject

/**
 * With no argument the builder starts from the defaults of an empty Goods().
 */
@StabilityInferred(parameters = 0)
class GoodsBuilder(source: Goods = Goods()) {
  /**
   * Text fields accept any CharSequence, such as a StringBuilder, and build() converts them with
   * toString.
   */
  var id: CharSequence = source.id
  var title: CharSequence = source.title
  var subtitle: CharSequence = source.subtitle
  /**
   * The price stays a String and is passed through unchanged.
   */
  var _priceInCents: String = source._priceInCents
  var currency: CharSequence = source.currency
  var durationDays: Int = source.durationDays
  var status: GoodsStatus = source.status
  var _description: JsonObject? = source._description
  var useRegion: Region = source.useRegion
  var _createTime: String? = source._createTime
  var _updateTime: String? = source._updateTime
  var membershipLevel: Membership.Level = source.membershipLevel
  /**
   * An optional message absent in the source stays null, and build() keeps it null.
   */
  var _transitionSummary: TransitionBuilder? = source._transitionSummary?.newBuilder()
  var subscribed: Boolean = source.subscribed
  var _billingCycle: DurationBuilder? = source._billingCycle?.newBuilder()
  var _thirdPayParam: ThirdPayParamBuilder? = source._thirdPayParam?.newBuilder()
  var _discount: DiscountBuilder? = source._discount?.newBuilder()
  var amounts: MutableList<MoneyBuilder> = source.amounts.map { it.newBuilder() }.toMutableList()
  var features: MutableList<String> = source.features.toMutableList()

  fun build(): Goods {
    return Goods(
        id = id.toString(),
        title = title.toString(),
        subtitle = subtitle.toString(),
        _priceInCents = _priceInCents,
        currency = currency.toString(),
        durationDays = durationDays,
        status = status,
        _description = _description,
        useRegion = useRegion,
        _createTime = _createTime,
        _updateTime = _updateTime,
        membershipLevel = membershipLevel,
        _transitionSummary = _transitionSummary?.build(),
        subscribed = subscribed,
        _billingCycle = _billingCycle?.build(),
        _thirdPayParam = _thirdPayParam?.build(),
        _discount = _discount?.build(),
        amounts = amounts.map { it.build() },
        features = features.toList(),
    )
  }

  /**
   * Copies action as is and wraps the optional refund amount and bonus cycle in builders.
   */
  @StabilityInferred(parameters = 0)
  class TransitionBuilder(source: Goods.Transition = Goods.Transition()) {
    var action: SubscriptionAction = source.action
    var _refundAmount: MoneyBuilder? = source._refundAmount?.newBuilder()
    var _bonusCycle: DurationBuilder? = source._bonusCycle?.newBuilder()

    fun build(): Goods.Transition {
      return Goods.Transition(
          action = action,
          _refundAmount = _refundAmount?.build(),
          _bonusCycle = _bonusCycle?.build(),
      )
    }
  }
}
