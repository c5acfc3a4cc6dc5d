/*
 * Money holds a price with its currency and keeps the amount as an optional string. The numeric
 * value is parsed on first read and then cached.
 */
package com.garnolio.kimi.proto.kimi.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class Money(
    @SerialName("priceId")
    val priceId: String = "",
    @SerialName("currency")
    val currency: String = "",
    @SerialName("priceInCents")
    val _priceInCents: String? = null,
) {
    @Transient
    private var priceInCentsCached: Long? = null
    /**
     * "1999" becomes 1999, while null or "12.5" becomes 0, and that 0 is cached too. Use
     * hasPriceInCents to tell a missing amount from a real zero.
     */
    val priceInCents: Long
        get() = priceInCentsCached ?: (_priceInCents?.toLongOrNull() ?: 0L)
            .also { priceInCentsCached = it }

    val hasPriceInCents: Boolean
        get() = _priceInCents != null

    companion object {

        val Default: Money = Money()
        @get:JvmName("getDefaultInstance")
        val default: Money get() = Default
    }
}
