/*
 * Serializable request with a single client_id field that defaults to empty.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ThirdBizDelauthRequest(
    @SerialName("client_id") val clientId: String = "",
)
