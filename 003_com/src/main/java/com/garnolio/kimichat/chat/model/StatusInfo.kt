/*
 * Serializable thumb-down and thumb-up flags, read from snake_case JSON keys, each false when
 * missing.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class StatusInfo(

    // 点踩
    @SerialName("is_thumb_down")
    var isThumbDown: Boolean = false,

    // 点赞
    @SerialName("is_thumb_up")
    var isThumbUp: Boolean = false

)
