/*
 * Sends subscription analytics in two ways. The three named business events forward a caller's map
 * as-is. The two recordSubscribingStep overloads log purchase-flow steps under one technical event
 * name, together with goodsId, msg and the account's oversea flag. Every path builds a Tracker,
 * adds fields, then calls track(), and withParams adds the map entries after the fixed fields.
 */
package com.garnolio.kimichat.subscription

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.track.Tracker

object BizTracker {
    object EventName {
        const val MEMBERSHIP_SHOW = "msh_membership_show"
        const val MEMBERSHIP_SELECT = "msh_membership_select"
        const val PAYMENT_SUCCESS = "msh_payment_success"
    }

    fun recordSubscribingStep(
        state: SubscriptionState,
        goodsId: String = "",
        msg: String = "",
        params: Map<String, Any?> = emptyMap(),
    ) {
        // The step text joins the state with its code, so a state that prints as S with code 2
        // gives "state=S(2)".
        val tracker =
            Tracker("android_tech_biz_subscription")
                .with("step", "state=$state(${state.code})")
                .with("goodsId", goodsId)
                .with("user_oversea", AccountManager.isUserOversea())
                .with("msg", msg)

        // The map entries are added after the fixed fields, so a key such as "msg" is passed to
        // with() a second time; Tracker decides what that does.
        tracker.withParams(params).track()
    }

    fun recordSubscribingStep(
        action: String,
        goodsId: String = "",
        msg: String = "",
        params: Map<String, Any?> = emptyMap(),
    ) {
        // Same fields as the state overload, but step is "action=<action>" for steps described by
        // free text instead of a SubscriptionState.
        val tracker =
            Tracker("android_tech_biz_subscription")
                .with("step", "action=$action")
                .with("goodsId", goodsId)
                .with("user_oversea", AccountManager.isUserOversea())
                .with("msg", msg)
        tracker.withParams(params).track()
    }

    fun showMembership(params: Map<String, Any?>) {
        Tracker(EventName.MEMBERSHIP_SHOW)
            .withParams(params)
            .track()
    }

    fun selectMembership(params: Map<String, Any?>) {
        Tracker(EventName.MEMBERSHIP_SELECT)
            .withParams(params)
            .track()
    }

    fun paymentSuccess(params: Map<String, Any?>) {
        Tracker(EventName.PAYMENT_SUCCESS)
            .withParams(params)
            .track()
    }

    /**
     * Calls with(key, value) for each entry, null values included, and returns the same tracker so
     * calls can keep chaining; an empty map adds nothing.
     */
    private fun Tracker.withParams(params: Map<String, Any?>): Tracker {
        for ((key, value) in params) {
            with(key, value)
        }
        return this
    }
}
