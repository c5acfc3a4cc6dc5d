package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A shop card from Eleme food delivery: the shop and its delivery terms, the link that opens it
 * and the dishes (sku) shown under it. Every field has a default, so a payload missing any key
 * still decodes: strings become empty, amounts 0.0 and sku an empty list.
 */
@Serializable
@Stable
public data class ElemeMenuCardBlock(
    @SerialName("query")
    public val query: String = "",
    @SerialName("title")
    public val title: String = "",
    @SerialName("description")
    public val description: String = "",
    @SerialName("minOrderAmount")
    public val minOrderAmount: Double = 0.0,
    @SerialName("deliveryTime")
    public val deliveryTime: String = "",
    @SerialName("deliveryFee")
    public val deliveryFee: Double = 0.0,
    @SerialName("clickUrl")
    public val clickUrl: String = "",
    @SerialName("sku")
    public val sku: List<ElemeCardSKU> = kimiListOf(),
) {
    // Alias of sku
    public val skuList: List<ElemeCardSKU>
        get() = sku

    /**
     * Same as sku.size, so 0 when the payload had no sku key.
     */
    public val skuCount: Int
        get() = sku.size

    /**
     * Default is built once when the companion loads, and every reader shares it.
     */
    public companion object {
        /**
         * Equal to an instance built with all defaults.
         */
        public val Default: ElemeMenuCardBlock = ElemeMenuCardBlock()

        /**
         * JVM callers reach it as getDefaultInstance(). It returns the same shared Default, not a
         * new instance.
         */
        @get:JvmName("getDefaultInstance")
        public val default: ElemeMenuCardBlock get() = Default
    }
}
