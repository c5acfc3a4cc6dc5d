/*
 * Starts a subscription purchase. It clears the last active order, reports CHECKING and requests a
 * remote config fetch. It then checks that the package region matches the account region before
 * handing off to the flow for the payment type. Every status goes to the callback with one mutable
 * copy of params. The flow stops early with CHECKED_FAILED on a region mismatch, or with
 * CHECKED_SUBSCRIBED when the current subscription already holds the requested goods.
 */
package com.garnolio.kimichat.subscription

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.biz_area_not_matched_ds
import kimi.shared.generated.resources.biz_area_not_matched_os
import kimi.shared.generated.resources.biz_subscribed

internal suspend fun SubscriptionManager.launchSubscriptionFlow(
    params: Map<String, Any>,
    callback: (Map<String, Any>, SubscriptionState, message: String) -> Unit,
    goodsId: String,
    paymentType: PaymentType,
    discountId: String,
) {
    // Cleared first so that an order id from an earlier launch is not carried into this one.
    lastActiveOrderId = null
    val extraParams = params.toMutableMap()

    Log.e("SubscriptionManager") { "launch $paymentType(${AppEnv.channel}) subscription flow -> goodsId=$goodsId" }
    callback(extraParams, SubscriptionState.CHECKING, "")
    fetchRemoteConfigAsync("checking")

    Log.e("SubscriptionManager") {
        "launch $paymentType(${AppEnv.channel}) subscription flow -> fetchRemoteConfigAsync " +
            "status=${data.subscription.status}, goods=${data.subscription.goods.id}"
    }

    fun handleCheckingError(message: String) = callback(extraParams, SubscriptionState.CHECKED_FAILED, message)

    val pkOs = AppEnv.isOverseaPackage()
    val accountOs = AccountManager.isUserOversea()
    // Allowed when the regions match, or when an overseas account uses the huawei channel; any
    // other pairing is refused.
    if (pkOs == accountOs || (accountOs && AppEnv.channel == "huawei")) {
        Log.e("SubscriptionManager") { "launch $paymentType(${AppEnv.channel}) subscription flow -> useRegion=${data.subscription.goods.useRegion}, level=${data.subscription.goods.membershipLevel}" }
        // Requesting the goods already held reports subscribed instead of starting a payment.
        if (data.subscription.goods.id == goodsId) {
            callback(extraParams, SubscriptionState.CHECKED_SUBSCRIBED, getStringResource(Res.string.biz_subscribed))
            return
        }
    } else {
        // The mismatch message depends on whether the package is the overseas one.
        val message = if (AppEnv.isOverseaPackage()) {
            Res.string.biz_area_not_matched_os
        } else {
            Res.string.biz_area_not_matched_ds
        }
        handleCheckingError(getStringResource(message))
        return
    }

    when (paymentType) {
        PaymentType.GOOGLE_PLAY_IAP -> launchGooglePlayIapSubscriptionFlow(goodsId, discountId, extraParams, callback)
        PaymentType.WECHAT -> launchWxSubscriptionFlow(goodsId, discountId, extraParams, callback)
        PaymentType.ALIPAY -> launchAlipaySubscriptionFlow(goodsId, discountId, extraParams, callback)
    }
}
