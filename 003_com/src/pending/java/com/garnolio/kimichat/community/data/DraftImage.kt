/*
 * Serializable image record; every field defaults to an empty string or zero.
 */
package com.garnolio.kimichat.community.data

import kotlinx.serialization.Serializable

@Serializable
data class DraftImage(
    val name: String = "",
    val imageUrl: String = "",
    val imageId: String = "",
    val imageWidth: Int = 0,
    val imageHeight: Int = 0
)
