// Stands in for Kyant's backdrop highlight (com.kyant.backdrop.highlight, io.github.kyant0:backdrop), whose
// only artifact on Maven Central is an Android AAR. Own code, written from the program's calls:
// Highlight.Plain / Highlight.plain.
package com.kyant.backdrop.highlight

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The rim drawn along the element's shape: a stroke [width] wide painted with [brush] at [alpha]. */
@Immutable
class Highlight(
    val width: Dp = 1.dp,
    val brush: Brush = SolidColor(Color.White),
    val alpha: Float = 1f,
) {
    companion object {
        /** A soft light rim, brighter at the top. */
        val Default: Highlight = Highlight(
            width = 1.dp,
            brush = Brush.verticalGradient(listOf(Color.White.copy(alpha = 0.6f), Color.White.copy(alpha = 0.15f))),
        )

        /** An even, faint white rim. */
        val Plain: Highlight = Highlight(width = 1.dp, brush = SolidColor(Color.White), alpha = 0.35f)

        /** Same as [Plain]. */
        @get:JvmName("getPlainHighlight")
        val plain: Highlight get() = Plain
    }
}
