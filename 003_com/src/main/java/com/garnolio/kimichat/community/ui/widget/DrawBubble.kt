/*
 * Draws one frame of a burst of coloured dots around the centre of the draw area, driven by a
 * progress value expected in 0..1. drawBubble turns progress into ring radii, dot sizes, a
 * fade-out alpha and a blended palette. It hands these to drawOuter and drawInner, which place
 * dotCount dots evenly on two concentric rings. The outer ring keeps expanding while the inner
 * ring stops at a smaller orbit.
 */
package com.garnolio.kimichat.community.ui.widget

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.math.cos
import kotlin.math.sin

/**
 * The Size parameter named width supplies both dimensions, but every radius scales from its width
 * alone. For example, width 100 gives dotRadius 5, an outer orbit of 50 − 10 = 40 and an inner
 * orbit of 32.
 */
fun DrawScope.drawBubble(
    width: Size,
    progress: Float,
    dotCount: Int = 7,
    dotColor: BubbleColor = BubbleColor(
        dotPrimaryColor = Color(0xFFFFC107),
        dotSecondaryColor = Color(0xFFFF9800),
        dotThirdColor = Color(0xFFFF5722),
        dotLastColor = Color(0xFFF44336),
    )
) {
    val dotStep = 360f / dotCount

    val centerX = width.width * 0.5f
    val centerY = width.height * 0.5f

    val dotRadius = width.width * 0.05f
    // Subtracting two dot radii keeps a full-size dot on this orbit one radius clear of the edge.
    val outerOritationRadius = width.width * 0.5f - dotRadius * 2
    val innerOritationRadius = outerOritationRadius * 0.8f
    var outerRadius: Float
    // The outer ring grows in two legs: 0..0.3 carries it from the centre to the inner orbit, and
    // 0.3..1 carries it on to the outer orbit.
    if (progress < 0.3) {
        outerRadius = mapValueFromRangeToRange(progress, 0f, 0.3f, 0f, innerOritationRadius)
    } else {
        outerRadius =
            mapValueFromRangeToRange(progress, 0.3f, 1f, innerOritationRadius, outerOritationRadius)
    }
    val outerDotRadius: Float
    // At exactly zero progress the dots have zero size, so nothing shows at rest. Outer dots keep
    // full size until 0.7, then shrink to zero by 1.
    if (progress == 0f) {
        outerDotRadius = 0f
    } else if (progress < 0.7f) {
        outerDotRadius = dotRadius
    } else {
        outerDotRadius = mapValueFromRangeToRange(progress, 0.7f, 1f, dotRadius, 0f)
    }
    val innerRadius: Float
    // The inner ring follows the outer ring's first leg, then stays on the inner orbit while the
    // outer ring moves on.
    if (progress < 0.3) {
        innerRadius = mapValueFromRangeToRange(progress, 0f, 0.3f, 0f, innerOritationRadius)
    } else {
        innerRadius = innerOritationRadius
    }

    val innerDotRadius: Float
    // Inner dots shrink earlier than outer ones: full size up to 0.2, 30% of dotRadius by 0.5,
    // then zero by 1.
    if (progress == 0f) {
        innerDotRadius = 0f
    } else if (progress < 0.2f) {
        innerDotRadius = dotRadius
    } else if (progress < 0.5) {
        innerDotRadius = mapValueFromRangeToRange(progress, 0.2f, 0.5f, dotRadius, dotRadius * 0.3f)
    } else {
        innerDotRadius = mapValueFromRangeToRange(progress, 0.5f, 1f, dotRadius * 0.3f, 0f)
    }

    // Clamping holds the argument at 0.6 for all earlier progress, so dots stay opaque until 0.6
    // and then fade out by 1.
    val alpha: Float =
        mapValueFromRangeToRange(progress.coerceIn(0.6f, 1f), 0.6f, 1f, 1.0f, 0.0f)



    // 0f -> 0f.5f dot颜色按照
    // primary -> secondary -> third -> next
    // 0.5f -> 1f
    // secondary -> third -> next -> primary
    // 0f -> 0.5f 线性插值
    // 0.5f -> 1f 线性插值
    val fixDotColor: BubbleColor
    // The first branch ends on secondary, third, last, primary, and the second branch starts on
    // exactly those, so the palette does not jump at 0.5.
    if (progress < 0.5) {
        val currentProgress = mapValueFromRangeToRange(progress, 0f, 0.5f, 0f, 1f)
        fixDotColor = BubbleColor(
            dotPrimaryColor = lerp(
                dotColor.dotPrimaryColor,
                dotColor.dotSecondaryColor,
                currentProgress
            ).copy(alpha = alpha),
            dotSecondaryColor = lerp(
                dotColor.dotSecondaryColor,
                dotColor.dotThirdColor,
                currentProgress
            ).copy(alpha = alpha),
            dotThirdColor = lerp(
                dotColor.dotThirdColor,
                dotColor.dotLastColor,
                currentProgress
            ).copy(alpha = alpha),
            dotLastColor = lerp(
                dotColor.dotLastColor,
                dotColor.dotPrimaryColor,
                currentProgress
            ).copy(alpha = alpha),
        )
    } else {
        val currentProgress = mapValueFromRangeToRange(progress, 0.5f, 1f, 0f, 1f)
        fixDotColor = BubbleColor(
            dotPrimaryColor = lerp(
                dotColor.dotSecondaryColor,
                dotColor.dotThirdColor,
                currentProgress
            ).copy(alpha = alpha),
            dotSecondaryColor = lerp(
                dotColor.dotThirdColor,
                dotColor.dotLastColor,
                currentProgress
            ).copy(alpha = alpha),
            dotThirdColor = lerp(
                dotColor.dotLastColor,
                dotColor.dotPrimaryColor,
                currentProgress
            ).copy(alpha = alpha),
            dotLastColor = lerp(
                dotColor.dotPrimaryColor,
                dotColor.dotSecondaryColor,
                currentProgress
            ).copy(alpha = alpha),
        )
    }

    // The outer ring is drawn first, so the inner ring paints over it where dots overlap.
    drawOuter(
        dotStep,
        dotCount,
        centerX,
        centerY,
        outerRadius,
        fixDotColor,
        outerDotRadius,
    )

    drawInner(
        centerX,
        centerY,
        innerRadius,
        innerDotRadius,
        dotStep,
        dotCount,
        fixDotColor
    )


}

/**
 * The start angle dotStep·3/4 − dotStep/2 equals dotStep/4, about 12.86° for 7 dots. That is half
 * a step behind the outer ring, so inner dots fall between outer ones.
 */
private fun DrawScope.drawInner(
    centerX: Float,
    centerY: Float,
    innerRadius: Float,
    innerDotRadius: Float,
    dotStep: Float,
    dotCount: Int,
    curDotColor: BubbleColor
) {
    (dotStep / 4f * 3f - dotStep / 2f)
        .let { firstDegreeOffset ->
            dotCount.forEach {
                val curDegree = firstDegreeOffset + dotStep * it
                val x = centerX + innerRadius * cos(degToRad(curDegree))
                val y = centerY + innerRadius * sin(degToRad(curDegree))

                drawCircle(
                    color = curDotColor.next(),
                    radius = innerDotRadius,
                    center = Offset(x.toFloat(), y.toFloat())
                )
            }
        }
}

/**
 * Dots start at three quarters of a step, about 38.57° for 7 dots, and advance one dotStep each,
 * measured in degrees from the x axis.
 */
private fun DrawScope.drawOuter(
    dotStep: Float,
    dotCount: Int,
    centerX: Float,
    centerY: Float,
    outerRadius: Float,
    curOuterDotColor: BubbleColor,
    outerDotRadius: Float
) {
    val firstDegreeOffset = dotStep / 4f * 3f
    dotCount.forEach {
        val curDegree = firstDegreeOffset + dotStep * it
        val x = centerX + outerRadius * cos(degToRad(curDegree)).toFloat()
        val y = centerY + outerRadius * sin(degToRad(curDegree)).toFloat()

        drawCircle(
            color = curOuterDotColor.next(),
            radius = outerDotRadius,
            center = Offset(x, y)
        )
    }
}
