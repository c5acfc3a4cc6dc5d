/*
 * Loads the remote subscription config and the goods list at the same time on Dispatchers.Default
 * and waits for both. It then opens a dialog whose title shows the subscription state and which
 * has one row per goods item. Tapping a row opens a second dialog with that item's details, and
 * its right button starts the subscription flow for that goods id. If the goods response has no
 * data, no dialog is shown.
 */
package com.garnolio.kimichat.setting.debug

import androidx.lifecycle.LifecycleOwner
import com.garnolio.kimi.proto.kimi.gateway.order.v1.GoodsService
import com.garnolio.kimi.proto.kimi.gateway.order.v1.ListGoodsRequest
import com.garnolio.kimi.proto.kimi.order.v1.SubscriptionStatus
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.base.ui.DialogItemConfig
import com.garnolio.kimichat.chat.ui.biz.launchSubscriptionFlow
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.utils.toFixed
import com.garnolio.kimichat.subscription.SubscriptionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal suspend fun CoroutineScope.showSubscriptionDialog(
    viewModel: BaseViewModel<*>,
    lifecycleOwner: LifecycleOwner
) {
    // Both requests start before either is awaited, so they run in parallel.
    val subscriptionDeferred = async(Dispatchers.Default) {
        val subscription = SubscriptionManager.fetchRemoteConfigAsync("test")
        subscription?.also {
            Log.e("qp") { "subscription: ${it.subscription}" }
        }
    }
    val goodsListDeferred = async(Dispatchers.Default) {
        val goodsList = GoodsService().listGoods(
            ListGoodsRequest()
        ).data
        goodsList?.also {
            Log.e("qp") { "goodsList: ${it.goodsList}" }
        }
    }

    // A failure in either request is thrown here, so no dialog appears.
    awaitAll(subscriptionDeferred, goodsListDeferred)

    // Both results are already complete here, so await just returns the stored value.
    val subscription = subscriptionDeferred.await()
    // A null config or a null subscription is treated as not active.
    val status = subscription?.subscription?.status
    val subscriptionStatus =
        if (status == SubscriptionStatus.SUBSCRIPTION_STATUS_ACTIVE) {
            "已订阅"
        } else {
            "未订阅"
        }
    // Returns without showing anything when the goods response carries no data.
    val goodsList = goodsListDeferred.await() ?: return

    Log.e("qp") { "goodsList: ${goodsList.goodsList}" }

    viewModel.showDialog {
        title("订阅会员 ($subscriptionStatus)")

        // The price is cents divided by 100. For example, priceInCents 1999 becomes 19.99f before
        // toFixed(2).
        items(
            goodsList.goodsList.map { goods ->
                DialogItemConfig(
                    "${goods.title} (${(goods.priceInCents / 100f).toFixed(2)} ${goods.currency} / ${goods.durationDays} 天)",
                    DialogColor.TextPrimary
                ) {
                    // The nested dialog captures goods, so each row's buttons act on their own
                    // item.
                    viewModel.showDialog {
                        title(goods.title)
                        // The content is the id, then each feature on its own line, then every
                        // amount joined with the default comma separator.
                        content(goods.id + "\n" + goods.featuresList.joinToString("\n") + "\n" + goods.amounts.joinToString { "${(it.priceInCents / 100f).toFixed(2)} ${it.currency}" })

                        leftButtonText("取消")
                        rightButtonText("订阅")
                        onRightButtonClick {
                            // Passes an empty source, no tracking params and an empty completion
                            // callback.
                            viewModel.launchSubscriptionFlow(
                                lifecycleOwner,
                                goodsId = goods.id,
                                source = "",
                                trackParams = emptyMap()
                            ) { }
                        }
                    }
                }
            }
        )
    }
}
