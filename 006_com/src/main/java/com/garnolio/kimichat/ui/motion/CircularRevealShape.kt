/*
 * Builds a circular clip outline whose radius scales with a progress fraction, so a clipped layer
 * looks like an expanding circle. The circle is centered on the point returned by the center
 * lambda. If the lambda returns an unspecified offset, the circle is centered on the middle of the
 * size instead. At progress 1 the circle reaches the farthest corner.
 */
package com.garnolio.kimichat.ui.motion

import androidx.annotation.FloatRange
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import kotlin.comparisons.maxOf
import kotlin.math.hypot

internal class CircularRevealShape(
    @FloatRange(from = 0.0, to = 1.0) private val progress: Float,
    private val center: (Size) -> Offset = { Offset.Unspecified }
) : Shape {

    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        val offset = center(size)
        val c = if (offset.isSpecified) offset else size.center
        // Example: for a 100 by 50 size with the default center (50, 25), every corner is
        // hypot(50, 25) ≈ 55.9 away, so progress 0.5 gives a radius near 27.95.
        val radius = getLongestRadiusFrom(size = size, point = c) * progress
        val path = Path().apply { addOval(oval = Rect(center = c, radius = radius)) }
        return Outline.Generic(path = path)
    }

    // Distance from the point to the farthest corner, so the full circle covers the whole size.
    private fun getLongestRadiusFrom(size: Size, point: Offset): Float {
        val topLeft = hypot(point.x, point.y)
        val topRight = hypot(size.width - point.x, point.y)
        val btmLeft = hypot(point.x, size.height - point.y)
        val btmRight = hypot(size.width - point.x, size.height - point.y)
        return maxOf(topLeft, topRight, btmLeft, btmRight)
    }
}
