/*
 * Serializable response holding rawMessage as a plain string, which is empty when the field is
 * absent.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetRawShareChatResponse(
    @SerialName("rawMessage")
    val rawMessage: String = "",
)
