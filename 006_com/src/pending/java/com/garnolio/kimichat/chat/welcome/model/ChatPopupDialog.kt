package com.garnolio.kimichat.chat.welcome.model

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 聊天弹窗.
 */
@Serializable
data class ChatPopupDialog(

    /**
     * 活动版本号
     */
    val version: Int = 0,

    /**
     * 活动图片
     */
    @SerialName("image_url")
    val imageUrl: String = "",

    /**
     * 活动详情页 url
     */
    @SerialName("event_link")
    val eventLink: String = "",


) : BaseResponse()
