/*
 * Sends subscription analytics events through Tracker. Two overloads log each purchase step under
 * one shared event name, tagged with goods id, message and the account's oversea flag. The other
 * three send the membership show, membership select and payment success events with only the
 * parameters the caller passes. Each method builds a new Tracker, chains its fields, then calls
 * track.
 */
package com.garnolio.kimichat.subscription

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.track.Tracker
import kotlin.collections.emptyMap

object BizTracker {

    object EventName {
        const val MEMBERSHIP_SHOW = "msh_membership_show"
        const val MEMBERSHIP_SELECT = "msh_membership_select"

        const val PAYMENT_SUCCESS = "msh_payment_success"
    }

    // 订阅相关 event
    fun recordSubscribingStep(
        step: SubscriptionState,
        goodsId: String = "",
        msg: String = "",
        params: Map<String, String> = emptyMap()
    ) {
        // The step field joins the state and its code, so a state whose string form is X with code
        // 2 is sent as "state=X(2)".
        Tracker("android_tech_biz_subscription")
            .with("step", "state=$step(${step.code})")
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
        params: Map<String, String> = emptyMap()
    ) {
        // Sends the same event as the state overload, but step holds "action=" plus the raw
        // string, so the two kinds can be told apart in one event stream.
        Tracker("android_tech_biz_subscription")
            .with("step", "action=$action")
            .with("goodsId", goodsId)
            .with("user_oversea", AccountManager.isUserOversea())
            .with("msg", msg)
            .withParams(params)
            .track()
    }

    // 订阅弹窗展示
    fun showMembership(params: Map<String, String>) {
        Tracker(EventName.MEMBERSHIP_SHOW)
            .withParams(params)
            .track()
    }

    // 点击订阅产品
    fun selectMembership(params: Map<String, String>) {
        Tracker(EventName.MEMBERSHIP_SELECT)
            .withParams(params)
            .track()
    }

    fun paymentSuccess(params: Map<String, String>) {
        Tracker(EventName.PAYMENT_SUCCESS)
            .withParams(params)
            .track()
    }

    // Adds every entry of the map as a tracker parameter
    private fun Tracker.withParams(params: Map<String, String>): Tracker {
        // Caller entries are added after the fixed fields, and Tracker.with decides what a
        // repeated key does.
        params.forEach { (key, value) -> this.with(key, value) }
        return this
    }
}
