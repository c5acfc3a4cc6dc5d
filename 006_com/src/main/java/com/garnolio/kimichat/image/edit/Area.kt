package com.garnolio.kimichat.image.edit

/**
 * Mutable float rectangle of the image editor (the picture's area in bitmap or view space), the
 * counterpart of Android's RectF. [Matrix2D.mapRect] moves and scales it in place.
 */
class Area(
    var left: Float = 0f,
    var top: Float = 0f,
    var right: Float = 0f,
    var bottom: Float = 0f,
) {
    /**
     * Not clamped: if right is less than left, the width is negative, and height behaves the same
     * way.
     */
    val width: Float get() = right - left

    val height: Float get() = bottom - top

    /**
     * The midpoint, e.g. left 10 and right 30 give 20.
     */
    fun centerX(): Float = (left + right) * 0.5f

    fun centerY(): Float = (top + bottom) * 0.5f

    fun set(left: Float, top: Float, right: Float, bottom: Float) {
        this.left = left
        this.top = top
        this.right = right
        this.bottom = bottom
    }

    override fun toString(): String = "Area($left, $top, $right, $bottom)"
}
