/*
 * Provides two modifier helpers for shared widget styling. One clips content to a shape and draws
 * a thin themed border on that same shape. The other stops leftover nested scroll from reaching
 * ancestors. Each returns the receiver chain extended, so it composes with other modifiers.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.border
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme

/**
 * The content is clipped first, then the border is drawn inside the same shape. The default colour
 * reads the theme, so this must be called during composition.
 */
@Composable
fun Modifier.clipInnerBorder(
    shape: Shape,
    width: Dp = 0.5.dp,
    color: Color = KimiComposeTheme.colors.separatorsS1
): Modifier = this.clip(shape).border(width = width, color = color, shape = shape)

// Consumes all scroll left over by the child so it does not propagate to ancestors.
fun Modifier.nestedScrollUnConsumed() = this.nestedScroll(object : NestedScrollConnection {
    // Returning available claims the whole remainder. For example, if the child scrolls 30 of
    // 50px, the other 20px stops here. Flings are not overridden.
    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset = available
})
