/*
 * Carries a serializable Long-to-string map, read under the JSON name pricePoster, plus accessors
 * and a shared empty default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetPricePosterResponse(
    @SerialName("pricePoster")
    val pricePoster: Map<Long, String> = mapOf(),
) {

    val pricePosterMap: Map<Long, String>
        get() = pricePoster

    /**
     * Number of map entries; zero for the default empty map.
     */
    val pricePosterCount: Int
        get() = pricePoster.count()

    companion object {
        val Default = GetPricePosterResponse()
        @get:JvmName("getDefaultInstance")
        val default: GetPricePosterResponse get() = Default
    }
}
