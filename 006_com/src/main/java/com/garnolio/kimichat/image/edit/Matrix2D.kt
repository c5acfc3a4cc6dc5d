/*
 * Keeps a 2D affine transform as a row-major 3x3 matrix in a float array and edits it in place.
 * The set methods, setRotate and reset overwrite the nine used entries, postTranslate and
 * postScale add a further step on top of the current transform, and mapRect applies the result to
 * an Area. The primary constructor keeps the array it is given, so the caller and the matrix share
 * it.
 */
package com.garnolio.kimichat.image.edit

import kotlin.math.cos
import kotlin.math.sin

/**
 * Row stride is 3, so element (row, col) sits at 3*row+col; only indices 0 to 8 are used by the
 * methods below as a 3x3 affine matrix.
 */
class Matrix2D(val values: FloatArray = floatArrayOf(
    1f,
    0f,
    0f,
    0f,
    1f,
    0f,
    0f,
    0f,
    1f,
    0f,
    0f,
    0f
)) {
    /**
     * Clones the source array, so later edits to either matrix leave the other untouched.
     */
    constructor(matrix: Matrix2D) : this(matrix.values.clone())

    /**
     * For example (1, 2) reads index 5, the y translation.
     */
    operator fun get(row: Int, column: Int): Float {
        return values[3 * row + column]
    }

    operator fun set(row: Int, column: Int, value: Float) {
        values[3 * row + column] = value
    }

    /**
     * Null resets to identity; otherwise only the first nine entries are copied.
     */
    fun set(value: Matrix2D?) {
        if (value == null) {
            reset()
        } else {
            values[0] = value.values[0]
            values[1] = value.values[1]
            values[2] = value.values[2]
            values[3] = value.values[3]
            values[4] = value.values[4]
            values[5] = value.values[5]
            values[6] = value.values[6]
            values[7] = value.values[7]
            values[8] = value.values[8]
        }
    }

    fun setScale(sx: Float, sy: Float, px: Float, py: Float) {
        // Both factors at 1 give identity, which matches the formula because px - 1*px is 0.
        if (1f == sx && 1f == sy) {
            reset()
        } else {
            // Translation that keeps the pivot fixed: sx=2, px=10 gives 10-20=-10, and 2*10-10
            // maps 10 back to 10.
            val invWidth = px - sx * px
            val invHeight = py - sy * py
            values[0] = sx
            values[1] = 0f
            values[2] = invWidth
            values[3] = 0f
            values[4] = sy
            values[5] = invHeight
            values[6] = 0f
            values[7] = 0f
            values[8] = 1f
        }
    }

    /**
     * 矩阵映射矩形：仅处理缩放和平移
     */
    fun mapRect(rect: Area): Boolean {
        // With unit scale only the translation entries shift the edges.
        if (1f == values[0] && 1f == values[4]) {
            rect.left += values[2]
            rect.right += values[2]
            rect.top += values[5]
            rect.bottom += values[5]
        } else {
            val scaleX = values[0]
            val scaleY = values[4]
            val left = values[2]
            val top = values[5]

            // Each edge is scaled and then shifted: scaleX=2 and tx=5 move left 3 to 11.
            rect.left = rect.left * scaleX + left
            rect.top = rect.top * scaleY + top

            rect.right = rect.right * scaleX + left
            rect.bottom = rect.bottom * scaleY + top
        }
        return true
    }

    fun reset() {
        values[0] = 1f
        values[4] = 1f
        values[8] = 1f

        values[1] = 0f
        values[2] = 0f
        values[3] = 0f

        values[5] = 0f
        values[6] = 0f
        values[7] = 0f
    }

    fun setRotate(degrees: Float, px: Float, py: Float) {
        // Converts degrees to radians by multiplying by pi/180.
        val radians = degrees * 0.017453292f
        val sin = sin(radians)

        val cos = cos(radians)

        //setRotate with anchor point px and py
        values[0] = cos
        values[1] = -sin
        // Translation is the pivot minus the rotated pivot, so the pivot maps to itself; at 90
        // degrees about (1, 0) it is (1, -1) and (1, 0) stays put.
        values[2] = sin * py + (1 - cos) * px

        values[3] = sin
        values[4] = cos
        values[5] = -sin * px + (1 - cos) * py

        values[6] = 0f
        values[7] = 0f
        values[8] = 1f
    }

    /**
     * Only the translation column changes, so the shift applies after the existing transform.
     */
    fun postTranslate(dx: Float, dy: Float) {
        values[2] += dx
        values[5] += dy
    }

    fun postScale(sx: Float, sy: Float, px: Float, py: Float) {
        if (1f == sx && 1f == sy) return
        val _0 = values[0]
        val _1 = values[1]
        val _2 = values[2]
        val _3 = values[3]
        val _4 = values[4]
        val _5 = values[5]

        values[0] = _0 * sx
        values[1] = _1 * sx
        // Translation is scaled, then px - sx*px keeps the pivot fixed; e.g. tx=5, sx=2, px=3 gives 7.
        values[2] = _2 * sx + px - sx * px
        values[3] = _3 * sy
        values[4] = _4 * sy
        values[5] = _5 * sy + py - sy * py
        // The bottom row is forced back to 0, 0, 1.
        values[6] = 0f
        values[7] = 0f
        values[8] = 1f
    }

    fun postScale(sx: Float, sy: Float) {
        // Scales about the origin, so the existing translation is scaled as well.
        postScale(sx, sy, 0f, 0f)
    }
}
