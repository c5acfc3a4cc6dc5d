/*
 * Serializable avatar image URL, and a missing url field decodes as an empty string.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class AvatarImage(
    @SerialName("url")
    val url: String = "",
)
