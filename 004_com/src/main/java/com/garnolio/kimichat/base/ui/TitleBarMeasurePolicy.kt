/*
 * Lays out three children in a row as a title bar: the first on the start edge, the third on the
 * end edge and the second between them. The two sides are measured first against the full width,
 * the middle gets what remains, and the bar's height is that of the tallest child.
 */
package com.garnolio.kimichat.base.ui

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.offset

/**
 * Children are read by index 0, 1 and 2, so at least three are required, in start, middle, end
 * order.
 */
internal object TitleBarMeasurePolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        // 宽度
        val childMaxWidth = constraints.copy(minWidth = 0)

        // 先测量左边和右边的宽度.
        val leftPlaceable = measurables[0].measure(childMaxWidth)
        val rightPlaceable = measurables[2].measure(childMaxWidth)

        // 然后把用剩下的宽度来测量中间的Item, 注意这里是加约束并返回新的约束实例.
        val centerPlaceable = measurables[1].measure(
            childMaxWidth.offset(horizontal = -(leftPlaceable.width + rightPlaceable.width))
        )

        // The total is clamped to the incoming bounds, so under a fixed-width parent the bar takes
        // the parent's width and the end item pins to its far edge.
        val width = constraints.constrainWidth(
            leftPlaceable.width + rightPlaceable.width + centerPlaceable.width
        )

        // 获取三个Item中最大的height.
        val height = maxOf(
            leftPlaceable.height,
            rightPlaceable.height,
            centerPlaceable.height
        ).let(constraints::constrainHeight)

        return layout(width, height) {
            leftPlaceable.placeRelative(0, 0)
            // 中间的Item放不下居中时紧跟左边, 否则居中.
            if (centerPlaceable.width >= width - 2 * maxOf(leftPlaceable.width, rightPlaceable.width)) {
                centerPlaceable.placeRelative(leftPlaceable.width, 0)
            } else {
                centerPlaceable.placeRelative((width - centerPlaceable.width) / 2, 0)
            }

            rightPlaceable.placeRelative(width - rightPlaceable.width, 0)
        }
    }
}
