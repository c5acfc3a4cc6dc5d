/*
 * Carries thumbnail and original image heights and widths, serialized under snake_case JSON keys.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All four sizes default to 0, so JSON lacking any of them still decodes.
 */
@Serializable
data class ImageMeta(
    @SerialName("thumbnail_height")
    val thumbnailHeight: Int = 0,
    @SerialName("thumbnail_width")
    val thumbnailWidth: Int = 0,
    @SerialName("original_height")
    val originalHeight: Int = 0,
    @SerialName("original_width")
    val originalWidth: Int = 0
)
