/*
 * Extension helpers that read a Feature's subscription data from SubscriptionManager and the chat
 * task list. They give display and tracker names, per-level memberships, remaining count and the
 * next renewal date, plus a per-conversation remaining count taken from streaming snapshots.
 */
@file:JvmName("SubscriptionManagerKt")

package com.garnolio.kimichat.subscription

import com.garnolio.kimi.proto.kimi.order.v1.Feature
import com.garnolio.kimi.proto.userctx.v1.Membership
import com.garnolio.kimichat.common.dateUtil
import com.garnolio.kimichat.common.platform.IDateUtil
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter
import com.garnolio.kimi.proto.kimi.order.v1.Membership as OrderMembership

val Feature.displayName: String
    get() {
        return when (this) {
            Feature.FEATURE_DEEP_RESEARCH,
            Feature.FEATURE_OK_COMPUTER -> {
                // Takes the display name of the first sorted chat task whose scenario matches, and
                // an empty string when none matches.
                ChatTasksDataCenter.sortedChatTasks
                    .find { it.scenario.feature == this }?.displayName
                    .orEmpty()
            }

            else -> {
                ""
            }
        }
    }

val Feature.trackerName: String?
    get() {
        return when (this) {
            Feature.FEATURE_DEEP_RESEARCH -> "researcher"
            Feature.FEATURE_OK_COMPUTER -> "OKC"
            else -> this.name
        }
    }

val Feature.memberships: Map<Membership.Level, OrderMembership>
    get() = SubscriptionManager.getMemberships(this)

val Feature.nextUpdatingDate: String
    get() {
        // Uses the feature's own membership end time when there is one, else the overall
        // subscription end. One second is added before formatting.
        val level = SubscriptionManager.getMembershipOrNull(this)?.endTimeMillis
            ?: SubscriptionManager.data.subscription.currentEndTimeMillis
        return dateUtil.convertISO8601ToDateString(
            level + 1000,
            IDateUtil.DateStyle.M_D_OR_MMM_D
        )
    }

val Feature.totalLeftCount: Int
    get() = SubscriptionManager.leftCount(memberships)


fun getMessageDataCenterLeftCount(conversationId: String): Int {
    // A conversation with no snapshot counts as 0 left.
    return KimiDataCenter.streamingMessageMembershipsSnapshotMap[conversationId]
        ?.let { SubscriptionManager.leftCount(it) } ?: 0
}

/**
 * Level number 0 counts as unavailable, and any other number counts as available.
 */
val Membership.Level.isAvailable: Boolean
    get() = 0 != this.number
