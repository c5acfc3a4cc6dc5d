/*
 * Adds Feature, Membership.Level and FeatureStrategy helpers that turn a feature into tracking
 * keys, error keys and a display name taken from the chat task list. Membership lookups, reset
 * dates and remaining counts are forwarded to SubscriptionManager. Reset dates come from the
 * feature's membership at a given level, falling back to the subscription's current end time.
 */
package com.garnolio.kimichat.subscription

import com.garnolio.kimi.proto.common.error.v1.Reason
import com.garnolio.kimi.proto.kimi.config.v1.TaskbarType
import com.garnolio.kimi.proto.kimi.order.v1.Feature
import com.garnolio.kimi.proto.kimi.order.v1.FeatureStrategy
import com.garnolio.kimi.proto.userctx.v1.Membership
import com.garnolio.kimichat.common.dateUtil
import com.garnolio.kimichat.common.platform.IDateUtil
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.mainpage.task.ChatTasksDataCenter

/**
 * Short tracking prefix for a feature; features without a mapping use their enum constant name.
 */
private val Feature.infoName: String
    get() = when (this) {
        Feature.FEATURE_DEEP_RESEARCH -> "researcher"
        Feature.FEATURE_OK_COMPUTER -> "OKC"
        Feature.FEATURE_BANANA_SLIDES -> "ppt_banana"
        Feature.FEATURE_NORMAL_SLIDES -> "ppt_basic"
        else -> name
    }

fun Feature.getDisplayName(): String {
    // Both slide features map to the same taskbar type, so they share one display name.
    fun Feature.mapping() = when (this) {
        Feature.FEATURE_DEEP_RESEARCH -> TaskbarType.TASKBAR_TYPE_DEEP_RESEARCH
        Feature.FEATURE_OK_COMPUTER -> TaskbarType.TASKBAR_TYPE_OK_COMPUTER
        Feature.FEATURE_BANANA_SLIDES,
        Feature.FEATURE_NORMAL_SLIDES -> TaskbarType.TASKBAR_TYPE_SLIDES

        else -> TaskbarType.TASKBAR_TYPE_UNSPECIFIED
    }
    // Takes the display name of the first sorted chat task with that type, or an empty string when
    // no task matches or the name is null.
    return ChatTasksDataCenter.sortedChatTasks.firstOrNull { it.type == this.mapping() }?.displayName.orEmpty()
}

/**
 * Builds a tracking key; slides put the scene between the prefix and the style. For example,
 * FEATURE_BANANA_SLIDES with scene "x" gives "ppt_x_banana", while FEATURE_DEEP_RESEARCH gives
 * "researcher_x".
 */
fun Feature.getTrackerName(sceneName: String): String {
    return when (this) {
        Feature.FEATURE_DEEP_RESEARCH -> "${infoName}_$sceneName"
        Feature.FEATURE_OK_COMPUTER -> "${infoName}_$sceneName"
        else -> {
            when (this) {
                Feature.FEATURE_BANANA_SLIDES -> "ppt_${sceneName}_banana"
                Feature.FEATURE_NORMAL_SLIDES -> "ppt_${sceneName}_basic"
                else -> "${infoName}_$sceneName"
            }
        }
    }
}

/**
 * Maps a server error reason to a tracking key. Rate limiting returns the same key for every
 * feature, and a null or unlisted reason returns null.
 */
fun Feature.getErrorReason(errReason: Reason?): String? {
    return when (errReason) {
        Reason.REASON_QUOTA_EXCEEDED -> this.getTrackerName("limit_notification")
        Reason.REASON_SERVER_OVERLOADED_FOR_FREE_USER -> this.getTrackerName("global_limit")
        Reason.REASON_SERVER_OVERLOADED -> this.getTrackerName("global_limit")
        Reason.REASON_RATE_LIMIT_EXCEEDED -> "chat_limit"
        Reason.REASON_FEATURE_NO_PERMISSION -> this.getTrackerName("global_limit")
        else -> null
    }
}

fun Feature.getMemberships() = SubscriptionManager.getMemberships(this)

fun Feature.getCurrentMembership() = SubscriptionManager.getMembership(this)

fun Feature.getFreeMembership() = SubscriptionManager.getFreeMembership(this)

fun Feature.getNextUpdatingDate(): String {
    return getNextUpdatingDate(SubscriptionManager.getMembershipLevel())
}

fun Feature.getFreeNextUpdatingDate(): String {
    return getNextUpdatingDate(Membership.Level.LEVEL_FREE)
}

/**
 * Looks up the feature's membership at the given level, if one exists.
 */
private fun Feature.getNextUpdatingDate(level: Membership.Level): String {
    val membership = SubscriptionManager.getMembershipOrNull(this, level)
    // With no membership at that level, the subscription's current end time is used instead.
    val endTimeMillis = membership?.endTimeMillis ?: SubscriptionManager.data.subscription.currentEndTimeMillis
    // One second past the end time falls on the next period's day.
    return dateUtil.convertISO8601ToDateString(endTimeMillis + 1000, IDateUtil.DateStyle.M_D_OR_MMM_D)
}

fun Feature.getTotalLeftCount(): Int {
    return SubscriptionManager.leftCount(getMemberships())
}

/**
 * A level whose proto number is 0 counts as unavailable.
 */
fun Membership.Level.isAvailable() = number != 0

fun Membership.Level.isFreeLevel() = this == Membership.Level.LEVEL_FREE

/**
 * Only the downgrade and priority strategies count as unlimited.
 */
fun FeatureStrategy.isUnlimited() = this == FeatureStrategy.FEATURE_STRATEGY_DOWNGRADE
        || this == FeatureStrategy.FEATURE_STRATEGY_PRIORITY

/**
 * Sums the remaining count from the membership snapshot stored for chatId, or returns 0 when that
 * chat has no snapshot.
 */
fun getMessageDataCenterLeftCount(chatId: String): Int {
    return KimiDataCenter.streamingMessageMembershipsSnapshotMap[chatId]
        ?.let { map -> SubscriptionManager.leftCount(map) }
        ?: 0
}
