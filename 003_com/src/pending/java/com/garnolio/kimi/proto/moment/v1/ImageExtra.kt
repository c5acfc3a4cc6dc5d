/*
 * Holds serializable image dimensions, and width and height default to 0 when the input omits
 * them.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ImageExtra(
    @SerialName("width")
    val width: Int = 0,
    @SerialName("height")
    val height: Int = 0,
)
