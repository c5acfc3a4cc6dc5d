/*
 * Serializable, Compose-stable request carrying one chatId under the key "chatId", which defaults
 * to an empty string when absent.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListArtifactsRequest(
    @SerialName("chatId")
    val chatId: String = "",
)
