/*
 * Compose modifier helpers: one clips content to a shape and outlines it, the other stops leftover
 * nested scroll from reaching ancestors.
 */
package com.garnolio.kimichat.community.ui.common.widget

import androidx.compose.foundation.border
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.theme.KimiComposeTheme

/**
 * Composable only because the default color is read from KimiComposeTheme.colors, so callers
 * passing their own color still need a composable scope.
 */
@Composable
fun Modifier.clipInnerBorder(
    shape: Shape,
    width: Dp = 0.5.dp,
    color: Color = KimiComposeTheme.colors.separatorsS1_0d7
): Modifier {
    // 先按形状裁剪，再沿同一形状绘制边框
    return this.clip(shape).border(
        width,
        color,
        shape
    )
}

// 消费子级剩余的滚动，不再向父级传递
fun Modifier.nestedScrollUnConsumed() = nestedScroll(
    object : NestedScrollConnection {
        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource
        ): Offset {
            // Returning all of available as consumed leaves nothing for parents; e.g. a list that
            // leaves (0, 30) unscrolled passes (0, 0) upward. Only onPostScroll is overridden, so
            // leftover fling velocity still propagates.
            return available
        }
    }
)
