package com.garnolio.kimichat.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextLayoutResult

/**
 * Character offset of the text under [position], or null when there is no layout yet or the
 * pointer is outside the glyphs of the line it is on (left/right of the line, or below the text).
 */
internal fun getOffset(layoutResult: MutableState<TextLayoutResult?>, position: Offset): Int? {
    val layout = layoutResult.value ?: return null
    // Empty text has no line to look up, so it returns null before any line query.
    if (layout.layoutInput.text.isEmpty()) return null
    val line = layout.getLineForVerticalPosition(position.y)
    // getLineForVerticalPosition clamps to the nearest line, so this check is what rejects a
    // pointer below the text.
    if (position.y < layout.getLineTop(line) || position.y > layout.getLineBottom(line)) return null
    if (position.x < layout.getLineLeft(line) || position.x > layout.getLineRight(line)) return null
    return layout.getOffsetForPosition(position)
}
