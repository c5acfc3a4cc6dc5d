/*
 * Clip view state: visibility, an optional input bitmap, an integer clip mode and a (String,
 * ImageBitmap) callback.
 */
package com.garnolio.kimichat.image

import androidx.compose.ui.graphics.ImageBitmap

data class ImageClipState(
    val isShow: Boolean = false,
    val input: ImageBitmap? = null,
    val clipMode: Int = 0,
    val callback: (String, ImageBitmap) -> Unit = { _, _ -> }
)
