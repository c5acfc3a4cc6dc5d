/*
 * Fetches the subscription state and the goods list at the same time on the Default dispatcher,
 * then shows a dialog only if the goods list came back. Each goods item becomes an entry whose tap
 * opens a detail dialog, and its right button starts the subscription flow for that item's id,
 * with lifecycleOwner passed through.
 */
package com.garnolio.kimichat.setting.debug

import androidx.lifecycle.LifecycleOwner

import com.garnolio.kimi.proto.kimi.order.v1.SubscriptionStatus
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.base.ui.DialogItemConfig
import com.garnolio.kimichat.chat.ui.biz.launchSubscriptionFlow
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.utils.toFixed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

private suspend fun CoroutineScope.loadSubscriptionDialog(
    viewModel: BaseViewModel<*>,
    lifecycleOwner: LifecycleOwner
) {
    val checkTask = async(Dispatchers.Default) {
        viewModel.checkSubscription()
    }
    val listGoodsTask = async(Dispatchers.Default) {
        viewModel.listGoods()
    }
    // Waits for both tasks; if either throws, awaitAll rethrows and no dialog is shown.
    awaitAll(checkTask, listGoodsTask)

    // A null check result or a missing subscription counts as not active, the same as any
    // non-active status.
    val subscription = checkTask.await()?.subscription
    val status = if (subscription?.status == SubscriptionStatus.SUBSCRIPTION_STATUS_ACTIVE) {
        "已订阅"
    } else {
        "未订阅"
    }
    val listGoods = listGoodsTask.await()
    // A null goods result shows nothing, even though the status was already worked out.
    if (listGoods != null) {
        Log.e("qp") { "goodsList: ${listGoods.goodsList}" }
        viewModel.showDialog {
            // Prices are priceInCents / 100f before toFixed(2), so 1999 cents becomes 19.99f.
            title("订阅会员 ($status)")
            // One entry per goods item; tapping it opens a detail dialog with a subscribe button
            items(listGoods.goodsList.map { goods ->
                DialogItemConfig(
                    text = "${goods.title} (${(goods.priceInCents / 100f).toFixed(2)} ${goods.currency} / ${goods.durationDays} 天)",
                    color = DialogColor.TextPrimary
                ) {
                    viewModel.showDialog {
                        title(goods.title)
                        content(
                            buildString {
                                // The detail text is the id, then one feature per line, then every
                                // amount on a final line.
                                append(goods.id)
                                append('\n')
                                append(goods.featuresList.joinToString("\n"))
                                append('\n')
                                // joinToString with no separator argument uses ", " between
                                // amounts.
                                append(goods.amounts.joinToString {
                                    "${(it.priceInCents / 100f).toFixed(2)} ${it.currency}"
                                })
                            }
                        )
                        leftButtonText("取消")
                        rightButtonText("订阅")
                        onRightButtonClick {
                            // An empty url and params and a no-op callback, so the dialog does
                            // nothing after the flow starts.
                            viewModel.launchSubscriptionFlow(
                                lifecycleOwner,
                                goodsID = goods.id,
                                url = "",
                                params = emptyMap()
                            ) {}
                        }
                    }
                }
            })
        }
    }
}
