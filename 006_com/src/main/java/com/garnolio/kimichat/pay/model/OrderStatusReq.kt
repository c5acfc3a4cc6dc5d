/*
 * Request body that names one trade, serialized with its id under trade_id.
 */
package com.garnolio.kimichat.pay.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrderStatusReq(
    @SerialName("trade_id")
    val tradeId: String = "",
)
