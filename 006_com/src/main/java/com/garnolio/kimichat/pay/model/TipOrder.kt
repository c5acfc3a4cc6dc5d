/*
 * Describes a tip order with its expiry, price, trade id and nested payment parameters; each field
 * has a default, so any key missing from the payload decodes to that default.
 */
package com.garnolio.kimichat.pay.model

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TipOrder(
    @SerialName("expired_at")
    var expiredAt: String = "",
    var price: Int = 0,
    @SerialName("trade_id")
    var tradeId: String = "",
    @SerialName("wx_app_pay_params")
    var wxPayParams: WxPayParams = WxPayParams()
) : BaseResponse()
