/*
 * Serializable holder for one client id, keyed client_id in JSON, empty by default.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ThirdBizDelauthRequest(
    @SerialName("client_id")
    val clientId: String = ""
)
