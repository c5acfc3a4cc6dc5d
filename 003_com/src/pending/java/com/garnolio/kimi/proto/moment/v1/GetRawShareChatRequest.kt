/*
 * Serializable request carrying one chatShareId string, which is empty when the field is omitted.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetRawShareChatRequest(
    @SerialName("chatShareId")
    val chatShareId: String = "",
)
