package com.garnolio.kimichat.markdown.compose.elements

import androidx.compose.ui.graphics.ImageBitmap

/**
 * A rendered formula (or other markdown image) handed to the click callback: the bitmap, the key
 * it is cached and shared under, and whether it came from LaTeX.
 */
data class LatexImage(
    val bitmap: ImageBitmap,
    val photoKey: String,
    val isLatex: Boolean = true,
)
