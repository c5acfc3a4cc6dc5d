/*
 * Scales and shifts a fixed seven-point outline, defined in an 800-unit design space, so that its
 * first point lands on a given position. Both create overloads do the same computation: one takes
 * an Offset, the other takes separate x and y. Instances compare and hash by array content.
 */
package com.garnolio.kimichat.ui.launcher.ui

import androidx.compose.ui.geometry.Offset

data class ArrowPathData(
    val xPoints: FloatArray,
    val yPoints: FloatArray,
) {
    /**
     * Overridden because the generated data class equality would compare the arrays by reference.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ArrowPathData) return false
        return xPoints.contentEquals(other.xPoints) && yPoints.contentEquals(other.yPoints)
    }

    override fun hashCode(): Int {
        return 31 * xPoints.contentHashCode() + yPoints.contentHashCode()
    }

    companion object {
        private val ORIGIN_X_POINTS = floatArrayOf(230f, 800f, 516f, 660f, 551f, 406f, 240f)
        private val ORIGIN_Y_POINTS = floatArrayOf(80f, 520f, 520f, 829f, 880f, 568f, 800f)
        private const val BASE_SIZE = 800f

        fun create(
            origin: Offset,
            size: Float = 40f,
            scale: Float = 1f
        ): ArrowPathData {
            // With the default size 40 and scale 1 the factor is 0.05. The second point (800, 520)
            // then maps to the origin plus ((800-230)*0.05, (520-80)*0.05) = (28.5, 22), and the
            // first point maps onto the origin itself.
            val scaleFactor = (size / BASE_SIZE) * scale
            val newX = FloatArray(ORIGIN_X_POINTS.size) { i ->
                origin.x + (ORIGIN_X_POINTS[i] - ORIGIN_X_POINTS[0]) * scaleFactor
            }
            val newY = FloatArray(ORIGIN_Y_POINTS.size) { i ->
                origin.y + (ORIGIN_Y_POINTS[i] - ORIGIN_Y_POINTS[0]) * scaleFactor
            }
            return ArrowPathData(newX, newY)
        }

        fun create(
            x: Float,
            y: Float,
            size: Float = 40f,
            scale: Float = 1f
        ): ArrowPathData {
            val scaleFactor = (size / BASE_SIZE) * scale
            val newX = FloatArray(ORIGIN_X_POINTS.size) { i ->
                x + (ORIGIN_X_POINTS[i] - ORIGIN_X_POINTS[0]) * scaleFactor
            }
            val newY = FloatArray(ORIGIN_Y_POINTS.size) { i ->
                y + (ORIGIN_Y_POINTS[i] - ORIGIN_Y_POINTS[0]) * scaleFactor
            }
            return ArrowPathData(newX, newY)
        }
    }
}
