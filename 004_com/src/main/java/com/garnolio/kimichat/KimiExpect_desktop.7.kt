/*
 * Desktop versions of shared UI and file helpers: two horizontal scrollbars built on Compose
 * Desktop's HorizontalScrollbar, image preloading and loading entry points, file upload passed to
 * DesktopFileManager, an OS-based default font, and a Skia paint with an optional blur mask. The
 * functions share no state except the URL set in KimiCommonImage.loadedImage.
 */
package com.garnolio.kimichat

import androidx.compose.foundation.HorizontalScrollbar
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.ScrollbarStyle
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollbarAdapter
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.asComposePaint
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.request.ImageRequest
import com.garnolio.kimichat.chat.file.FileCallback
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.common.DesktopFileManager
import com.garnolio.kimichat.common.image.KimiCommonImage
import com.garnolio.kimichat.common.todo.Coder
import com.garnolio.kimichat.common.todo.TODO
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.theme.honorFontFamily
import com.sun.jna.Platform
import org.jetbrains.skia.FilterBlurMode
import org.jetbrains.skia.MaskFilter

@Composable
fun KimiHorizontalLazyScrollbar(
    state: LazyListState,
    modifier: Modifier,
    reverseLayout: Boolean,
    interactionSource: MutableInteractionSource
) {
    // The adapter is remembered per state, so the thumb follows the list. The thumb is at least
    // 16dp long and 8dp thick, and its 4dp corner radius is half the thickness, so both ends are
    // fully round. On hover its colour moves from fillsF2 to fillsF3 over 300 ms.
    HorizontalScrollbar(
        adapter = rememberScrollbarAdapter(state),
        modifier = modifier,
        reverseLayout = reverseLayout,
        style = ScrollbarStyle(
            minimalHeight = 16.dp,
            thickness = 8.dp,
            shape = RoundedCornerShape(4.dp),
            hoverDurationMillis = 300,
            unhoverColor = KimiComposeTheme.colors.fillsF2,
            hoverColor = KimiComposeTheme.colors.fillsF3,
        ),
        interactionSource = interactionSource
    )
}

@Composable
fun KimiHorizontalScrollbar(
    state: ScrollState,
    modifier: Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    // Unlike the lazy-list version, this one keeps the library's default style and layout
    // direction.
    HorizontalScrollbar(
        adapter = rememberScrollbarAdapter(state),
        modifier = modifier,
        interactionSource = interactionSource
    )
}

fun preloadImage(url: String, listener: ImageRequest.Listener) {
    KimiCommonImage.loadedImage.add(url)
}

suspend fun loadImage(url: String): ImageBitmap? = null

@TODO(user = Coder.HOUZHENDONG, message = "implement supportVideo for desktop")
fun uploadFileFromInternal(
    supportVideo: Boolean,
    uploadContext: UploadContext,
    callback: FileCallback
) {
    // Every argument is passed through unchanged.
    DesktopFileManager.uploadFileFromInternal(supportVideo, uploadContext, callback)
}

internal fun kimiDefaultFontFamily(): FontFamily? {
    // Windows uses honorFontFamily; every other OS gets FontFamily.Default.
    return if (Platform.isWindows()) {
        FontFamily.honorFontFamily
    } else {
        FontFamily.Default
    }
}

internal fun createBlurPaint(density: Density, blurRadius: Dp, color: Color): Paint {
    val paint = Paint().asFrameworkPaint()
    // A radius of zero or less adds no mask filter, so the paint only carries the colour.
    if (blurRadius > 0.dp) {
        val blurRadiusInPx = density.run { blurRadius.toPx() }
        // Skia's blur sigma is roughly half the visual radius
        val sigma = blurRadiusInPx / 2
        // For example, 8.dp at density 2.0 is 16 px, which gives a sigma of 8.
        paint.maskFilter = MaskFilter.makeBlur(FilterBlurMode.NORMAL, sigma)
    }
    paint.color = color.toArgb()
    // The colour is set after the blur, and the Skia paint is returned as a Compose Paint.
    return paint.asComposePaint()
}
