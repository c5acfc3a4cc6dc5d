package com.garnolio.kimichat.pay.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The parameters the WeChat app needs to pay an order, as the server signs them.
 * Every field has a default, so a missing key still decodes.
 */
@Serializable
data class WxPayParams(
    @SerialName("appid")
    val appId: String = "",
    @SerialName("partnerid")
    val partnerId: String = "",
    @SerialName("prepayid")
    val prepayId: String = "",
    @SerialName("package")
    val packageValue: String = "",
    @SerialName("noncestr")
    val nonceStr: String = "",
    @SerialName("timestamp")
    val timeStamp: String = "",
    @SerialName("sign")
    val sign: String = "",
)
