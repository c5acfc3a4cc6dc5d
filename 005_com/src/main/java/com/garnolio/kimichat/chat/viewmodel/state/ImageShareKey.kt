/*
 * Serializable key that pairs an image URL with extra info; both default to empty strings.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import kotlinx.serialization.Serializable

@Serializable
data class ImageShareKey(
    val imageUrl: String = "",
    val extraInfo: String = "",
)
