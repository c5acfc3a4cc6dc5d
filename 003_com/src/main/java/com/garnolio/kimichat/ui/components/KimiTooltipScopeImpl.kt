package com.garnolio.kimichat.ui.components

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * Scope handed to a KimiTooltipBox tooltip. It reads the anchor's coordinates lazily through
 * getAnchorBounds, so a caret drawn with drawCaret always points at the anchor's latest position.
 */
class KimiTooltipScopeImpl(
    private val getAnchorBounds: () -> LayoutCoordinates?
) {
    /**
     * Draws the caret behind the content; draw receives the anchor coordinates, or null while the
     * anchor has not been laid out yet.
     */
    fun Modifier.drawCaret(
        draw: CacheDrawScope.(LayoutCoordinates?) -> DrawResult
    ): Modifier = this.drawWithCache { draw(getAnchorBounds()) }
}
