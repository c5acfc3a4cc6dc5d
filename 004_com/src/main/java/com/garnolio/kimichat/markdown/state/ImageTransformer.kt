package com.garnolio.kimichat.markdown.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.isSpecified
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImagePainter
import coil3.compose.rememberAsyncImagePainter

/** What an image of the markdown is drawn with: the arguments of an `Image(...)` call. */
@Immutable
data class ImageData(
    val painter: Painter,
    val contentDescription: String? = null,
    val modifier: Modifier = Modifier,
    val alignment: Alignment = Alignment.Center,
    val contentScale: ContentScale = ContentScale.Fit,
    val alpha: Float = DefaultAlpha,
    val colorFilter: ColorFilter? = null,
)

/**
 * Loads the images of markdown (`![alt](link)` and inline images), provided through
 * `LocalImageTransformer`.
 */
interface ImageTransformer {

    /** The image behind [link], or null when this transformer can't show it. */
    @Composable
    fun transform(link: String): ImageData?

    /** Natural size of [painter] in px; [Size.Unspecified] while it isn't known (still loading). */
    @Composable
    fun intrinsicSize(painter: Painter): Size = painter.intrinsicSize

    /**
     * Size and vertical alignment of an inline image placeholder in text of [style], for an image of
     * [intrinsicImageSize] in a container of [containerSize] (both px).
     */
    fun placeholderConfig(
        density: Density,
        containerSize: IntSize,
        intrinsicImageSize: Size,
        style: TextStyle,
    ): PlaceholderConfig
}

/** Loads image links through coil (network, file and data URLs). */
open class ImageTransformerImpl : ImageTransformer {

    @Composable
    override fun transform(link: String): ImageData? {
        // A blank link gives null, the same as a link this transformer can't show.
        if (link.isBlank()) return null
        // The description is the last path part without a query: "a/b/cat.png?s=1" gives
        // "cat.png", and a link ending in '/' gives null.
        return ImageData(
            painter = rememberAsyncImagePainter(model = link),
            contentDescription = link.substringAfterLast('/').substringBefore('?').ifBlank { null },
        )
    }

    /** For a coil painter, the size of the loaded image (recomposes when loading finishes). */
    @Composable
    override fun intrinsicSize(painter: Painter): Size {
        // Other painters report their size directly.
        if (painter !is AsyncImagePainter) return painter.intrinsicSize
        // Collecting the state recomposes this when loading ends, so the placeholder gets resized.
        val state by painter.state.collectAsState()
        // Loading, empty and error states report no size, and the placeholder falls back to a
        // font-sized square.
        return when (val current = state) {
            is AsyncImagePainter.State.Success -> current.painter.intrinsicSize
            else -> Size.Unspecified
        }
    }

    /**
     * A known image keeps its aspect ratio and is at most as wide as the container; an unknown one
     * (or one of zero size) gets a square of the text's font size. Placeholders sit on the centre
     * of the line.
     */
    override fun placeholderConfig(
        density: Density,
        containerSize: IntSize,
        intrinsicImageSize: Size,
        style: TextStyle,
    ): PlaceholderConfig {
        // Font size in px, using 16sp when the style leaves it unspecified. At density 2 and font
        // scale 1, 16sp gives 32 px.
        val fontPx = with(density) { (if (style.fontSize.isSpecified) style.fontSize else 16.sp).toPx() }
        // A zero width would divide by zero below, so a zero side counts as unknown.
        val known = intrinsicImageSize != Size.Unspecified &&
            intrinsicImageSize.width > 0f && intrinsicImageSize.height > 0f
        val size = if (!known) {
            Size(fontPx, fontPx)
        } else {
            // Before the text is placed the container width is 0, so the image's own width is the
            // limit.
            val maxWidth = containerSize.width.toFloat().takeIf { it > 0f } ?: intrinsicImageSize.width
            val width = intrinsicImageSize.width.coerceAtMost(maxWidth)
            // Height scales with the width: 800x600 in a 400 px container gives 400x300, while a
            // 200x100 image stays 200x100.
            Size(width, intrinsicImageSize.height * width / intrinsicImageSize.width)
        }
        // Center puts the placeholder on the middle of the line rather than on the baseline.
        return PlaceholderConfig(size = size, verticalAlign = PlaceholderVerticalAlign.Center)
    }
}
