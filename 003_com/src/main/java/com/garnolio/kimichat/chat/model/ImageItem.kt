package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One image of an image-search result: the thumbnail shown in the grid, the original opened in the
 * detail viewer, and their sizes. Every field has a default, so a partial payload still decodes;
 * a zero thumbnail size means the size is unknown.
 */
@Serializable
data class ImageItem(
    val original: String = "",
    val thumbnail: String = "",
    @SerialName("image_meta")
    val imageMeta: ImageMeta = ImageMeta(),
)
