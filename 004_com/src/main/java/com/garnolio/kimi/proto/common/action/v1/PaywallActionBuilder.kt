/*
 * A mutable copy of a PaywallAction's fields. build() creates a new action and passes the nullable
 * level through unchanged, so hasUpgradeTo is kept.
 */
package com.garnolio.kimi.proto.common.action.v1

import com.garnolio.kimi.proto.userctx.v1.Membership

class PaywallActionBuilder(action: PaywallAction = PaywallAction()) {
  var needUpgrade: Boolean = action.needUpgrade
  var _upgradeTo: Membership.Level? = action._upgradeTo

  fun build(): PaywallAction {
    return PaywallAction(
      needUpgrade = needUpgrade,
      _upgradeTo = _upgradeTo,
    )
  }
}
