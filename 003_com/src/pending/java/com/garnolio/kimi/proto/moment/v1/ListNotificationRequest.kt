/*
 * Carries two id bounds and a limit for a notification list request, serialized under keys
 * matching the property names, with empty strings and zero as defaults.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListNotificationRequest(
    @SerialName("idGt")
    val idGt: String = "",
    @SerialName("idLt")
    val idLt: String = "",
    @SerialName("limit")
    val limit: Int = 0,
)
