/*
 * Reads the memberships from the event's feature and asks SubscriptionManager how many uses are
 * left. If any remain, it drops the message's stored memberships snapshot and stops this observer.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.order.v1.Subscription
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.subscription.SubscriptionManager
import com.garnolio.kimichat.subscription.getMemberships

private fun ChatViewModel.listenMembershipQuotaObserver(
    event: ChatEvents.ListenMembershipQuota,
    observer: KimiEventBusCore.Observer<Pair<Subscription, Subscription>>,
    pair: Pair<Subscription, Subscription>,
) {
    val newMembership = event.feature.getMemberships()
    val left = with(SubscriptionManager) { newMembership.leftCount() }

    // A left count of zero or below changes nothing, so the observer keeps collecting.
    if (left > 0) {
        KimiDataCenter.streamingMessageMembershipsSnapshotMap.remove(event.messageId)
        observer.unCollect()
    }
}
