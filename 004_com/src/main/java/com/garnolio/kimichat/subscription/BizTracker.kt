/*
 * Builds subscription and paywall tracking events. Both recordSubscribingStep overloads send the
 * same event name with a step field, goods id, the oversea flag from AccountManager and a message,
 * then append the extra params. The other methods each send one EventName event. The private
 * withParams extension turns a map into Tracker fields.
 */
package com.garnolio.kimichat.subscription

import androidx.compose.runtime.internal.StabilityInferred
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.track.Tracker

@StabilityInferred(parameters = 1)
internal object BizTracker {

  fun recordSubscribingStep(
    state: SubscriptionState,
    goodsId: String = "",
    msg: String = "",
    params: Map<String, Any> = emptyMap(),
  ) {
    Tracker("android_tech_biz_subscription")
      .with("step", "state=$state(${state.code})")
      .with("goodsId", goodsId)
      .with("user_oversea", AccountManager.isUserOversea())
      .with("msg", msg)
      .withParams(params)
      .track()
  }

  fun recordSubscribingStep(
    action: String,
    goodsId: String = "",
    msg: String = "",
    params: Map<String, Any> = emptyMap(),
  ) {
    Tracker("android_tech_biz_subscription")
      .with("step", "action=$action")
      .with("goodsId", goodsId)
      .with("user_oversea", AccountManager.isUserOversea())
      .with("msg", msg)
      .withParams(params)
      .track()
  }

  fun showPaywall(enterMethod: String) {
    Tracker(EventName.PAYWALL_SHOW)
      .with("enter_method", enterMethod)
      .track()
  }

  fun showMembership(params: Map<String, Any>) {
    Tracker(EventName.MEMBERSHIP_SHOW)
      .withParams(params)
      .track()
  }

  fun selectMembership(params: Map<String, Any>) {
    Tracker(EventName.MEMBERSHIP_SELECT)
      .withParams(params)
      .track()
  }

  fun paymentSuccess(params: Map<String, Any>) {
    Tracker(EventName.PAYMENT_SUCCESS)
      .withParams(params)
      .track()
  }

  private fun Tracker.withParams(params: Map<String, Any?>): Tracker {
    // A null value is sent as an empty string, so every key in the map is attached. apply returns
    // the same Tracker, so the chain continues.
    return apply {
      params.forEach { (key, value) ->
        with(key, value ?: "")
      }
    }
  }

  object EventName {
    const val PAYWALL_SHOW = "msh_paywall_show"
    const val MEMBERSHIP_SHOW = "msh_membership_show"
    const val MEMBERSHIP_SELECT = "msh_membership_select"
    const val PAYMENT_SUCCESS = "msh_payment_success"
  }
}
