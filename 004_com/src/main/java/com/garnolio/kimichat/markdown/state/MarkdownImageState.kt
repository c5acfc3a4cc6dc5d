package com.garnolio.kimichat.markdown.state

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

/**
 * What the inline image placeholders of one markdown text depend on: the [density], the size of
 * the text's container (set when the text is placed) and the natural size of the image (set once
 * it has loaded). Both sizes are snapshot state, so placeholders derived from them follow changes.
 */
@Stable
class MarkdownImageState(val density: Density) {

    /** Size of the text's parent in px; zero until the text is first placed. */
    var containerSize: IntSize by mutableStateOf(IntSize.Zero)

    /** Natural size of the image in px; [Size.Unspecified] until known. */
    var intrinsicImageSize: Size by mutableStateOf(Size.Unspecified)

    /**
     * This writes snapshot state, so placeholders that read intrinsicImageSize recompute. Setting
     * an equal size again changes nothing.
     */
    fun setImageSize(size: Size) {
        intrinsicImageSize = size
    }
}

/** A [MarkdownImageState] for the current density, kept across recompositions. */
@Composable
fun rememberMarkdownImageState(): MarkdownImageState {
    val density = LocalDensity.current
    // Keyed on density, so a density change gives a fresh state and drops the sizes recorded so
    // far.
    return remember(density) { MarkdownImageState(density) }
}
