/*
 * Holds the immutable settings for showing a GIF resource: animation and repeat flags, a fallback
 * static image, a placeholder, scaling, tint and callbacks.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import org.jetbrains.compose.resources.DrawableResource

data class GifImageState(
    val gifResId: String,
    val animateEnable: Boolean,
    val staticImage: DrawableResource?,
    val repeat: Boolean,
    val contentScale: ContentScale,
    val placeholder: Painter?,
    val onSuccess: (() -> Unit)? = null,
    val onAnimationEnd: () -> Unit,
    val tint: Color,
    val enableCrossfade: Boolean = true,
) {
    companion object {
        /**
         * A no-op default: nothing animates or repeats, there is no static image or placeholder,
         * and onSuccess stays null; as a data class, copy() can derive other states from it.
         */
        val Empty = GifImageState(
            gifResId = "",
            animateEnable = false,
            staticImage = null,
            repeat = false,
            contentScale = ContentScale.Fit,
            placeholder = null,
            onAnimationEnd = {},
            tint = Color.Unspecified,
        )
    }
}
