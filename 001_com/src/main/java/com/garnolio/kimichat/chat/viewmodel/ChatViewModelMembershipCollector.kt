/*
 * Collects membership updates keyed by feature and level. When no K2 thinking quota is left and
 * the user is not a VIP, it switches thinking mode off both on the model and in saved settings.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.order.v1.Feature
import com.garnolio.kimi.proto.userctx.v1.Membership
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.subscription.SubscriptionManager
import kotlinx.coroutines.flow.FlowCollector
import com.garnolio.kimi.proto.kimi.order.v1.Membership as OrderMembership

internal class ChatViewModelMembershipCollector(
    private val viewModel: ChatViewModel,
) : FlowCollector<Map<Feature, Map<Membership.Level, OrderMembership>>> {
    override suspend fun emit(value: Map<Feature, Map<Membership.Level, OrderMembership>>) {
        // 会员有变化，那么判断是否包含k2额度，包含则不需要重置
        val thinkingLeft = value[Feature.FEATURE_K2_THINKING]?.let { with(SubscriptionManager) { it.leftCount() } } ?: 0
        // A missing FEATURE_K2_THINKING entry also gives 0, so it counts as no quota.
        val check2noK2 = thinkingLeft == 0
        // VIP status is read from SubscriptionManager at emit time, not from the emitted map.
        val isVip = SubscriptionManager.isVip
        if (check2noK2 && !isVip) {
            Log.e("k2think") { " 收到会员状态变更" }
            viewModel.model.useThinking = false
            viewModel.model.saveUseThinking(false)
        }
    }
}
