/*
 * Holds a serializable reply describing a user's subscription state. The nested subscriptions, the
 * bonus and the rank are stored as nullable fields under their wire names. Each of these nullable
 * fields is paired with two accessors: one returns the stored value or a fallback, and the other
 * reports whether the field was present. This lets callers tell a missing field from one sent with
 * default content. A companion object holds one instance built entirely from the defaults.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 获取订阅信息响应
 */
@Stable
@Serializable
data class GetSubscriptionResponse(
    // 当前订阅信息
    @SerialName("subscription") val _subscription: com.garnolio.kimi.proto.kimi.order.v1.Subscription? = null,
    // 未来生效的订阅
    @SerialName("nextSubscription") val _nextSubscription: com.garnolio.kimi.proto.kimi.order.v1.Subscription? = null,
    // 加赠奖励
    @SerialName("bonus") val _bonus: com.garnolio.kimi.proto.kimi.order.v1.Duration? = null,
    // 加赠奖励名称
    val bonusGoodsTitle: String = "",
    // 助力领取等级
    @SerialName("sponsorRank") val _sponsorRank: Int? = null,
    // 是否已是最高权益
    val highestLevel: Boolean = false,
    // 是否正在使用加赠奖励
    val usingBonus: Boolean = false,
    // 是否已订阅
    val subscribed: Boolean = false,
    // 推荐展示的下个等级订阅
    @SerialName("purchaseSubscription") val _purchaseSubscription: com.garnolio.kimi.proto.kimi.order.v1.Subscription? = null,
    // 有效的会员身份
    val memberships: List<com.garnolio.kimi.proto.kimi.order.v1.Membership> = kimiListOf(),
) {
    /**
     * Returns Subscription.default when the field is absent, so callers never receive null; only
     * hasSubscription tells a missing subscription from an empty one.
     */
    val subscription: com.garnolio.kimi.proto.kimi.order.v1.Subscription
        get() = _subscription ?: com.garnolio.kimi.proto.kimi.order.v1.Subscription.default

    val hasSubscription: Boolean
        get() = _subscription != null

    val nextSubscription: com.garnolio.kimi.proto.kimi.order.v1.Subscription
        get() = _nextSubscription ?: com.garnolio.kimi.proto.kimi.order.v1.Subscription.default

    val hasNextSubscription: Boolean
        get() = _nextSubscription != null

    val bonus: com.garnolio.kimi.proto.kimi.order.v1.Duration
        get() = _bonus ?: com.garnolio.kimi.proto.kimi.order.v1.Duration.default

    val hasBonus: Boolean
        get() = _bonus != null

    /**
     * A missing rank and a rank sent as 0 both read as 0 here; only hasSponsorRank separates the
     * two cases.
     */
    val sponsorRank: Int
        get() = _sponsorRank ?: 0

    val hasSponsorRank: Boolean
        get() = _sponsorRank != null

    val purchaseSubscription: com.garnolio.kimi.proto.kimi.order.v1.Subscription
        get() = _purchaseSubscription ?: com.garnolio.kimi.proto.kimi.order.v1.Subscription.default

    val hasPurchaseSubscription: Boolean
        get() = _purchaseSubscription != null

    /**
     * Returns the memberships property itself.
     */
    val membershipsList: List<com.garnolio.kimi.proto.kimi.order.v1.Membership>
        get() = memberships

    val membershipsCount: Int
        get() = memberships.size

    companion object {
        /**
         * Java callers see this getter as getDefaultInstance() instead of getDefault().
         */
        @get:JvmName("getDefaultInstance")
        val default: GetSubscriptionResponse = GetSubscriptionResponse()
        /**
         * Returns the same instance as default.
         */
        val Default: GetSubscriptionResponse get() = default
    }
}
