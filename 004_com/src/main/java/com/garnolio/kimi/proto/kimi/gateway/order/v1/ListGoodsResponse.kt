/*
 * Serializable page of goods plus a token for the next page; goodsList and goodsCount derive from
 * goods, and the companion holds one shared default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.kimi.order.v1.Goods
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListGoodsResponse(
    @SerialName("nextPageToken")
    val nextPageToken: String = "",
    @SerialName("goods")
    val goods: List<Goods> = kimiListOf(),
) {
    val goodsList: List<Goods>
        get() = goods
    val goodsCount: Int
        get() = goods.size
    companion object {
        val Default: ListGoodsResponse = ListGoodsResponse()
        /**
         * Java callers see this as getDefaultInstance(); it returns the same Default object each
         * time.
         */
        @get:JvmName("getDefaultInstance")
        val default: ListGoodsResponse get() = Default
    }
}
