/*
 * Serializable payload whose authCode property is read and written under the serial name code.
 */
package com.garnolio.kimichat.common.account.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserHuaweiAuthCode(
    @SerialName("code")
    val authCode: String
)
