/*
 * Adds a modifier that, on each draw pass behind the content, runs every draw instruction of the
 * given spans in list order.
 */
package com.garnolio.kimichat.markdown2.compose.extendedspans

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.util.fastForEach

/**
 * A [Modifier] that draws the supplied [ExtendedSpans].
 */
fun Modifier.drawBehind(extendedSpans: ExtendedSpans): Modifier = drawBehind {
    extendedSpans.drawInstructions.fastForEach { it.draw(this) }
}
