package com.garnolio.kimichat.pay.model

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One roll of the reward dice: the gift offered and its price (in cents, e.g. 990 = ￥9.90).
 * Every field has a default, so a body that leaves keys out still decodes.
 */
@Serializable
data class DiceInfo(
    val price: Int = 0,
    val image: String = "",
    val desc: String = "",
    /** Days of priority use during peak hours that the gift brings; 0 for none. */
    val days: Int = 0,
    @SerialName("primary_desc")
    val primaryDesc: String = "",
    @SerialName("second_desc")
    val secondDesc: String = "",
    @SerialName("third_desc")
    val thirdDesc: String = "",
    @SerialName("gift_img_url")
    val giftImgUrl: String = "",
) : BaseResponse()
