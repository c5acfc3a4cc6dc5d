/*
 * Serializable order status that extends BaseResponse, with the JSON key trade_id mapped to
 * tradeId.
 */
package com.garnolio.kimichat.pay.model

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so keys missing from the JSON decode to an empty string or zero
 * instead of failing.
 */
@Serializable
data class OrderStatus(
    var content: String = "",
    var days: Int = 0,
    var status: String = "",
    var title: String = "",
    @SerialName("trade_id")
    var tradeId: String = "",
) : BaseResponse()
