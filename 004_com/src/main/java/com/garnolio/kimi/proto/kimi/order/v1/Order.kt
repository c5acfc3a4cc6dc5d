/*
 * Holds an order in serializable form. Optional fields are stored as nullable values under their
 * wire names via @SerialName. Public getters fall back to Goods.default, Money.default or the
 * epoch timestamp string, and the has* flags tell whether a value was actually present. Timestamp
 * millis are parsed lazily and cached in @Transient fields.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.toTimeMillis
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Stable
@Serializable
data class Order(
    val id: String = "",
    @SerialName("goods") val _goods: Goods? = null,
    val status: OrderStatus = OrderStatus.forNumber(0),
    @SerialName("createTime") val _createTime: String? = null,
    @SerialName("updateTime") val _updateTime: String? = null,
    @SerialName("chargedAmount") val _chargedAmount: Money? = null,
) {

    val goods: Goods get() = _goods ?: Goods.default
    val hasGoods: Boolean get() = _goods != null
    val statusValue: Int get() = status.number

    val createTime: String get() = _createTime ?: "1970-01-01T00:00:00Z"
    val hasCreateTime: Boolean get() = _createTime != null
    // Parsed on first access and kept for later calls
    @Transient
    private var createTimeMillisCached: Long? = null
    /**
     * The cache is a body property, so equals, hashCode, toString and copy leave it out, and a
     * copied Order parses again.
     */
    val createTimeMillis: Long
        get() {
            if (createTimeMillisCached == null) {
                // Parses the raw nullable _createTime, not the defaulted createTime string.
                createTimeMillisCached = _createTime.toTimeMillis()
            }
            return createTimeMillisCached!!

        }

    val updateTime: String get() = _updateTime ?: "1970-01-01T00:00:00Z"
    val hasUpdateTime: Boolean get() = _updateTime != null
    // Parsed on first access and kept for later calls
    @Transient
    private var updateTimeMillisCached: Long? = null
    val updateTimeMillis: Long
        get() {
            if (updateTimeMillisCached == null) {
                // Like createTimeMillis, this parses the raw _updateTime once per instance.
                updateTimeMillisCached = _updateTime.toTimeMillis()
            }
            return updateTimeMillisCached!!

        }

    val chargedAmount: Money get() = _chargedAmount ?: Money.default
    val hasChargedAmount: Boolean get() = _chargedAmount != null

    companion object {
        /**
         * Java callers see this as Order.getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: Order = Order()
        val Default: Order get() = default
    }
}
