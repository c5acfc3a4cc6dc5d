/*
 * Request body for listing third-party business authorizations, serialized with the snake_case
 * JSON keys page_size and page_token.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ThirdBizAuthListReq(
    @SerialName("page_size")
    val pageSize: Int = 20,
    @SerialName("page_token")
    val pageToken: String = ""
)
