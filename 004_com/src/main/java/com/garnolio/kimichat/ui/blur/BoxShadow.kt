package com.garnolio.kimichat.ui.blur

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

/**
 * A soft (CSS `box-shadow` like) shadow of [shape] behind the content: blurred by [blurRadius],
 * grown by [spread] and moved by [offset]. With [clip] the content that follows is also clipped
 * to [shape]; pass `clip = false` for content that draws outside it (e.g. a tooltip's caret).
 */
fun Modifier.boxShadow(
    blurRadius: Dp,
    color: Color = Color.Black.copy(alpha = 0.1f),
    offset: DpOffset = DpOffset.Zero,
    spread: Dp = 0.dp,
    shape: Shape = RectangleShape,
    clip: Boolean = true,
): Modifier {
    val shadowed = dropShadow(
        shape = shape,
        shadow = Shadow(radius = blurRadius, color = color, spread = spread, offset = offset),
    )
    // Clip comes after dropShadow in the chain, so it limits only what follows. Putting clip first
    // would cut the shadow, which draws outside the shape.
    return if (clip) shadowed.clip(shape) else shadowed
}
