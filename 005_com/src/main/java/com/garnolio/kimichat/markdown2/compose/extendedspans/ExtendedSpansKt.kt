package com.garnolio.kimichat.markdown2.compose.extendedspans

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Draws given [ExtendedSpans] by delegating to all of it's instructions.
 *
 * @param spans the [ExtendedSpans] to draw
 */
fun Modifier.drawBehind(spans: ExtendedSpans): Modifier =
  drawBehind {
    // Instructions run in list order, so later spans paint over earlier ones.
    spans.drawInstructions.forEach { instructions -> instructions.draw(this) } // Draw all spans
  }
