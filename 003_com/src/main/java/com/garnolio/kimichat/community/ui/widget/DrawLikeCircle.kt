/*
 * Draws an expanding ring for a like animation. The stroke widens with progress, appears only once
 * progress exceeds layoutPadding, and shifts colour from start to end during the second half.
 */
package com.garnolio.kimichat.community.ui.widget

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/**
 * For example, containSize 40 gives a radius of 20dp. With progress 0.8 and layoutPadding 0.3, the
 * circle radius is 16dp and the stroke is 10dp wide, converted to pixels.
 */
fun DrawScope.drawLikeCircle(
    progress: Float, // 0f -1f
    layoutPadding: Float,
    containSize: Float,
    circleColor: CircleColor = CircleColor(
        start = Color(0xFFFF5722),
        end = Color(0xFFFFC107),
    )
) {
    // The colour stays at start until progress reaches 0.5.
    val fixProgress = progress.coerceIn(0.5f, 1f)
    val fixProgress50To100 = mapValueFromRangeToRange(fixProgress, 0.5f, 1f, 0f, 1f)
    val dotColor = lerp(circleColor.start, circleColor.end, fixProgress50To100)

    val radius = (containSize).dp * 0.5f
    val circleThick = progress * radius.toPx() - layoutPadding * radius.toPx()

    if (circleThick > 0f) {
        drawCircle(
            brush = SolidColor(dotColor),
            radius = progress * radius.toPx(),
            center = Offset(radius.toPx(), radius.toPx()),
            style = Stroke(width = circleThick)
        )
    }

}
