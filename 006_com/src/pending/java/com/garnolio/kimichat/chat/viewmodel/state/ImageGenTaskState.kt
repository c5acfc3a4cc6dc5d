/*
 * Holds the aspect ratio chosen for an image generation task.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import androidx.compose.ui.geometry.Size

data class ImageGenTaskState(
    val ratio: Size? = Size(1f, 1f)
)
