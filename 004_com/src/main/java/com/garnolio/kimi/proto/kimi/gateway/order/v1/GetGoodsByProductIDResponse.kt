/*
 * Wraps an optional serialized goods field, giving a non-null getter with a shared fallback and a
 * flag that tells whether the field was actually set.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimi.order.v1.Goods
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetGoodsByProductIDResponse(
    @SerialName("goods")
    val _goods: Goods? = null,
) {
    val goods: Goods
        get() = _goods ?: Goods.default

    /**
     * True whenever the field was set, even if its value matches Goods.default.
     */
    val hasGoods: Boolean
        get() = _goods != null

    companion object {
        @get:JvmName("getDefaultInstance")
        val default: GetGoodsByProductIDResponse = GetGoodsByProductIDResponse()
        val Default: GetGoodsByProductIDResponse get() = default
    }
}
