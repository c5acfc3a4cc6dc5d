/*
 * Holds the single message string returned after appending mute reasons, empty when absent.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class AppendMuteReasonsResponse(
    @SerialName("msg") val msg: String = "",
)
