package com.garnolio.kimichat.markdown2.compose.extendedspans

import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * What one [ExtendedSpanPainter] draws behind a laid-out text; made by
 * [ExtendedSpanPainter.drawInstructionsFor] after each layout and run by `Modifier.drawBehind`.
 */
fun interface SpanDrawInstructions {
    /**
     * Called from drawBehind, so it runs on every draw of the text; the layout it reads was fixed
     * when the instructions were made.
     */
    fun draw(scope: DrawScope)
}
