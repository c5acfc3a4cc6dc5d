/*
 * Models a goods item decoded from JSON with kotlinx.serialization, pairing each raw optional
 * field with a non-null accessor that falls back to a default and a has-flag that reports whether
 * the field was present. The price and both timestamps arrive as strings; their numeric forms are
 * parsed on first read and memoized in private transient fields. The nested Transition follows the
 * same raw-plus-accessor pattern, and each class exposes one shared default instance through its
 * companion.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.toTimeMillis
import com.garnolio.kimi.proto.userctx.v1.Membership
import com.garnolio.kimi.proto.userctx.v1.Region
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.json.JsonObject

/**
 * Every constructor parameter has a default, so decoding tolerates missing keys and the
 * no-argument constructor yields the Default instance. Underscore-prefixed parameters hold raw
 * wire values under the key named in their SerialName.
 */
@Serializable
@Stable
data class Goods(
    val id: String = "",
    val title: String = "",
    val subtitle: String = "",
    @SerialName(value = "priceInCents") val _priceInCents: String = "0",
    val currency: String = "",
    val durationDays: Int = 0,
    val status: GoodsStatus = GoodsStatus.forNumber(0),
    @SerialName(value = "description") val _description: JsonObject? = null,
    val useRegion: Region = Region.forNumber(0),
    @SerialName(value = "createTime") val _createTime: String? = null,
    @SerialName(value = "updateTime") val _updateTime: String? = null,
    val membershipLevel: Membership.Level = Membership.Level.forNumber(0),
    @SerialName(value = "transitionSummary") val _transitionSummary: Transition? = null,
    val subscribed: Boolean = false,
    @SerialName(value = "billingCycle") val _billingCycle: Duration? = null,
    @SerialName(value = "thirdPayParam") val _thirdPayParam: ThirdPayParam? = null,
    @SerialName(value = "discount") val _discount: Discount? = null,
    val amounts: List<Money> = kimiListOf(),
    val features: List<String> = kimiListOf(),
) {
    /**
     * Parsing runs at most once per instance unless reads race; copy() builds a new instance whose
     * cache starts empty.
     */
    val priceInCents: Long get() {
        priceInCentsCached?.let { return it }
        // Text that is not a whole number or overflows Long reads as 0, so "1999" gives 1999 but
        // "19.99" gives 0.
        val parsed = _priceInCents.toLongOrNull() ?: 0L
        priceInCentsCached = parsed
        return parsed
    }
    val statusValue: Int get() = status.number
    /**
     * An absent description reads as an empty object, so hasDescription is the only way to tell
     * absence from an explicitly sent empty object.
     */
    val description: JsonObject get() = _description ?: JsonObject(emptyMap())
    val hasDescription: Boolean get() = _description != null
    val useRegionValue: Int get() = useRegion.number
    /**
     * Absent timestamps read as the epoch string, but createTimeMillis parses the raw nullable
     * value, not this fallback text.
     */
    val createTime: String get() = _createTime ?: "1970-01-01T00:00:00Z"
    val hasCreateTime: Boolean get() = _createTime != null
    val createTimeMillis: Long get() {
        createTimeMillisCached?.let { return it }
        val parsed = _createTime.toTimeMillis()
        createTimeMillisCached = parsed
        return parsed
    }
    val updateTime: String get() = _updateTime ?: "1970-01-01T00:00:00Z"
    val hasUpdateTime: Boolean get() = _updateTime != null
    val updateTimeMillis: Long get() {
        updateTimeMillisCached?.let { return it }
        val parsed = _updateTime.toTimeMillis()
        updateTimeMillisCached = parsed
        return parsed
    }
    val membershipLevelValue: Int get() = membershipLevel.number
    val transitionSummary: Transition get() = _transitionSummary ?: Transition.Default
    val hasTransitionSummary: Boolean get() = _transitionSummary != null
    val billingCycle: Duration get() = _billingCycle ?: Duration.Default
    val hasBillingCycle: Boolean get() = _billingCycle != null
    val thirdPayParam: ThirdPayParam get() = _thirdPayParam ?: ThirdPayParam.Default
    val hasThirdPayParam: Boolean get() = _thirdPayParam != null
    val discount: Discount get() = _discount ?: Discount.Default
    val hasDiscount: Boolean get() = _discount != null
    val amountsList: List<Money> get() = amounts
    val amountsCount: Int get() = amounts.size
    val featuresList: List<String> get() = features
    val featuresCount: Int get() = features.size

    // Parsed values are computed on first access and kept out of serialization
    @Transient
    private var priceInCentsCached: Long? = null
    /**
     * These caches are declared in the class body rather than the constructor, so the generated
     * equals, hashCode, copy and toString ignore them.
     */
    @Transient
    private var createTimeMillisCached: Long? = null
    @Transient
    private var updateTimeMillisCached: Long? = null

    /**
     * Describes a transition as an action plus an optional refund amount and bonus cycle, each
     * read through a defaulting accessor with a matching has-flag.
     */
    @Serializable
    @Stable
    data class Transition(
        val action: SubscriptionAction = SubscriptionAction.forNumber(0),
        @SerialName(value = "refundAmount") val _refundAmount: Money? = null,
        @SerialName(value = "bonusCycle") val _bonusCycle: Duration? = null,
    ) {
        val actionValue: Int get() = action.number
        val refundAmount: Money get() = _refundAmount ?: Money.Default
        val hasRefundAmount: Boolean get() = _refundAmount != null
        val bonusCycle: Duration get() = _bonusCycle ?: Duration.Default
        val hasBonusCycle: Boolean get() = _bonusCycle != null

        /**
         * Default is built once and shared; Java callers reach it as getDefaultInstance().
         */
        companion object {
            val Default: Transition = Transition()
            @get:JvmName("getDefaultInstance")
            val default: Transition get() = Default
        }
    }

    /**
     * Default equals a Goods decoded from an empty object, since both take every parameter
     * default; Java sees the alias as getDefaultInstance().
     */
    companion object {
        val Default: Goods = Goods()
        @get:JvmName("getDefaultInstance")
        val default: Goods get() = Default
    }
}
