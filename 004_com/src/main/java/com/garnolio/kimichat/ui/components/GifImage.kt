/*
 * Creates and remembers a GifImageState during composition, and builds a new one only when a keyed
 * argument changes; onSuccess is never passed here, so it stays null.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import org.jetbrains.compose.resources.DrawableResource

@Composable
fun rememberGifImageState(
    gifResId: String,
    animateEnable: Boolean = true,
    staticImage: DrawableResource? = null,
    tint: Color = Color.Unspecified,
    repeat: Boolean = true,
    contentScale: ContentScale = ContentScale.Fit,
    placeholder: Painter? = null,
    enableCrossfade: Boolean = true,
    onAnimationEnd: () -> Unit = {},
) = remember(gifResId, animateEnable, staticImage, repeat, contentScale, placeholder, enableCrossfade) {
    // tint and onAnimationEnd are not remember keys, so changing only one of them keeps the
    // instance built with the earlier value.
    GifImageState(
        gifResId = gifResId,
        animateEnable = animateEnable,
        staticImage = staticImage,
        repeat = repeat,
        contentScale = contentScale,
        placeholder = placeholder,
        onAnimationEnd = onAnimationEnd,
        tint = tint,
        enableCrossfade = enableCrossfade,
    )
}
