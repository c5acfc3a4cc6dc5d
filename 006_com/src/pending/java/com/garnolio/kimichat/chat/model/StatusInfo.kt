package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

//标记点赞和踩的状态
@Serializable
data class StatusInfo(
    @SerialName("is_thumb_down")
    var isThumbDown: Boolean,

    @SerialName("is_thumb_up")
    var isThumbUp: Boolean
)
