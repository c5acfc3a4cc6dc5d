package com.garnolio.kimichat.share.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Error body the server returns when a share fails (a connect error: a code such as
 * "invalid_argument" and a message meant for the user).
 */
@Serializable
data class ShareServerError(
    @SerialName("code")
    val code: String = "",
    @SerialName("message")
    val message: String = "",
)
