/*
 * Serializable request body holding only a client_id, written under that snake_case JSON key.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ThirdBizAuthStateRequest(
    @SerialName("client_id")
    val clientId: String = ""
)
