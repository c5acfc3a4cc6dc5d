package com.garnolio.kimichat.markdown.compose.extendedspans

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.util.fastForEach

/**
 * Draws the span instructions of [extendedSpans] behind the content.
 */
internal fun Modifier.drawBehind(extendedSpans: ExtendedSpans): Modifier = drawBehind {
    // Instructions draw in list order, so later ones paint over earlier ones.
    extendedSpans.drawInstructions.fastForEach {
        it.draw(this)
    }
}
