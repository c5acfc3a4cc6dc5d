/*
 * Serializable request body with a client_id and a scopes list, both empty by default.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ThirdBizAuthRequest(
    @SerialName("client_id")
    val clientId: String = "",
    val scopes: List<String> = emptyList()
)
