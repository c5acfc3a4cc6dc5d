/*
 * Serializable float x and y coordinates of a click on an image.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.js.KimiJsTransient
import kotlinx.serialization.Serializable

@Serializable
@KimiJsTransient
data class ImageClickPosition(
    val x: Float,
    val y: Float,
)
