/*
 * Serializable response mapping is_authorized to isAuthorized, which stays false when the key is
 * absent.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ThirdBizAuthStateResponse(
    @SerialName("is_authorized")
    val isAuthorized: Boolean = false
)
