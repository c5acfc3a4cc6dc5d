package com.garnolio.kimichat.markdown.compose.extendedspans

import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * What a painter draws behind one laid-out text: created by
 * [ExtendedSpanPainter.drawInstructionsFor] after each layout and run by `Modifier.drawBehind`
 * with the text's draw scope.
 */
fun interface SpanDrawInstructions {
    /**
     * Runs on every draw of the text, so it should only paint and keep no state of its own.
     */
    fun draw(scope: DrawScope)
}
