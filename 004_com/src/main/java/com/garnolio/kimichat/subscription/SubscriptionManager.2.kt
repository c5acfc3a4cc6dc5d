package com.garnolio.kimichat.subscription

import com.garnolio.kimi.proto.common.error.v1.Reason
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimi.proto.kimi.order.v1.Feature
import com.garnolio.kimi.proto.kimi.order.v1.FeatureStrategy
import com.garnolio.kimi.proto.kimi.order.v1.Membership
import com.garnolio.kimi.proto.userctx.v1.Membership.Level
import com.garnolio.kimichat.common.getDateUtil
import com.garnolio.kimichat.common.platform.IDateUtil
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter

/**
 * Both slide features share one taskbar entry; any other feature maps to the unspecified type, so
 * it matches no task unless one carries that type.
 */
private fun mapping(feature: Feature): TaskbarType = when (feature) {
    Feature.FEATURE_DEEP_RESEARCH -> TaskbarType.TASKBAR_TYPE_DEEP_RESEARCH
    Feature.FEATURE_OK_COMPUTER -> TaskbarType.TASKBAR_TYPE_OK_COMPUTER
    Feature.FEATURE_BANANA_SLIDES, Feature.FEATURE_NORMAL_SLIDES -> TaskbarType.TASKBAR_TYPE_SLIDES
    else -> TaskbarType.TASKBAR_TYPE_UNSPECIFIED
}

fun Feature.getDisplayName(): String {
    val type = mapping(this)
    // Yields an empty string when no sorted chat task has the mapped type.
    return ChatTasksDataCenter.sortedChatTasks
        .find { it.type == type }
        ?.displayName.orEmpty()
}

/**
 * Slide names put the suffix in the middle, e.g. "ppt_global_limit_banana"; unlisted features fall
 * back to the enum name plus suffix.
 */
fun Feature.getTrackerName(suffix: String): String = when (this) {
    Feature.FEATURE_DEEP_RESEARCH -> "researcher_$suffix"
    Feature.FEATURE_OK_COMPUTER -> "OKC_$suffix"
    Feature.FEATURE_BANANA_SLIDES -> "ppt_${suffix}_banana"
    Feature.FEATURE_NORMAL_SLIDES -> "ppt_${suffix}_basic"
    else -> "${name}_$suffix"
}

/**
 * Rate limiting reports a fixed name regardless of feature; reasons not listed, and a null reason,
 * give null.
 */
fun Feature.getErrorReason(reason: Reason?): String? = when (reason) {
    Reason.REASON_QUOTA_EXCEEDED -> getTrackerName("limit_notification")
    Reason.REASON_SERVER_OVERLOADED_FOR_FREE_USER -> getTrackerName("global_limit")
    Reason.REASON_SERVER_OVERLOADED -> getTrackerName("global_limit")
    Reason.REASON_RATE_LIMIT_EXCEEDED -> "chat_limit"
    Reason.REASON_FEATURE_NO_PERMISSION -> getTrackerName("global_limit")
    else -> null
}

fun Feature.getMemberships(): Map<Level, Membership> =
    SubscriptionManager.getMemberships(this)

fun Feature.getCurrentMembership(): Membership =
    SubscriptionManager.getMembership(this)

fun Feature.getFreeMembership(): Membership =
    SubscriptionManager.getFreeMembership(this)

fun Feature.getNextUpdatingDate(): String =
    getNextUpdatingDate(SubscriptionManager.membershipLevel)

fun Feature.getFreeNextUpdatingDate(): String =
    getNextUpdatingDate(Level.LEVEL_FREE)

private fun Feature.getNextUpdatingDate(level: Level): String {
    // The level's own end time wins; when that level has no membership, the subscription-wide end
    // time is used instead.
    val ms = SubscriptionManager.getMembershipOrNull(this, level)?.endTimeMillis ?: SubscriptionManager.data.subscription.currentEndTimeMillis
    // Format one second past the end time
    return getDateUtil().convertISO8601ToDateString(ms + 1000, IDateUtil.DateStyle.M_D_OR_MMM_D)
}

fun Feature.getTotalLeftCount(): Int = getMemberships().let { with(SubscriptionManager) { it.leftCount() } }

fun getMessageDataCenterLeftCount(key: String): Int {
    // A key with no snapshot counts as zero remaining.
    return KimiDataCenter.streamingMessageMembershipsSnapshotMap[key]
        ?.let { with(SubscriptionManager) { it.leftCount() } }
        ?: 0
}

fun Level.isFreeLevel() = this == Level.LEVEL_FREE

/**
 * Downgrade and priority strategies both count as unlimited; every other strategy does not.
 */
fun FeatureStrategy.isUnlimited() = this == FeatureStrategy.FEATURE_STRATEGY_DOWNGRADE || this == FeatureStrategy.FEATURE_STRATEGY_PRIORITY
