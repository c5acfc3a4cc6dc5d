/*
 * Describes a chat popup as a serializable response whose absent fields default to zero or empty,
 * mapping snake_case JSON keys.
 */
package com.garnolio.kimichat.chat.welcome.model

import com.garnolio.kimichat.common.network.BaseResponse
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatPopupDialog(
    val version: Int = 0,
    @SerialName("image_url")
    val imageUrl: String = "",
    @SerialName("event_link")
    val eventLink: String = ""
) : BaseResponse()
