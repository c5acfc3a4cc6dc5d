/*
 * Provides two Modifier extensions: one clips content to a shape and draws a border along that
 * same shape, the other adds a nested-scroll connection that keeps leftover child scroll from
 * reaching ancestors.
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
 * Marked composable so the default border colour can be read from the theme; clipping comes before
 * the border, and both use the same shape.
 */
@Composable
fun Modifier.clipInnerBorder(
    shape: Shape,
    borderWidth: Dp = 0.5.dp,
    borderColor: Color = KimiComposeTheme.colors.separatorsS1,
) = clip(shape).border(borderWidth, borderColor, shape)

fun Modifier.nestedScrollUnConsumed(): Modifier {
    return this.nestedScroll(object : NestedScrollConnection {
        // Only post-scroll is intercepted, so children still take their share first and only their
        // remainder is swallowed here.
        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource
        ): Offset {
            // 消耗子级剩余的全部滚动偏移量，不再向父级传递。
            return available
        }
    })
}
