/*
 * Provides a ContentScale that scales an image by the same factor on both axes. The image fits
 * inside its target, or inside half the target when it is small in both directions. Each case
 * takes the smaller of the width and height ratios, so the whole image stays visible.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.ScaleFactor

import com.garnolio.kimichat.common.log.Log

object KimiContentScale {
    /**
     * Computes 图片缩放的最小值 to fill all of the destination bounds
     */
    private fun computeFillMinDimension(srcSize: Size, dstSize: Size) = minOf(
        computeFillWidth(srcSize, dstSize),
        computeFillHeight(srcSize, dstSize)
    )

    /**
     * This is float division, so a zero source side gives an infinite or NaN ratio.
     */
    private fun computeFillWidth(srcSize: Size, dstSize: Size) = dstSize.width / srcSize.width

    private fun computeFillHeight(srcSize: Size, dstSize: Size) = dstSize.height / srcSize.height

    @Stable
    val KimiFit = object : ContentScale {
        override fun computeScaleFactor(srcSize: Size, dstSize: Size): ScaleFactor {
            Log.e("computeScaleFactor", " srcSize: ${srcSize}, dstSize: ${dstSize}")

            // The second pair of tests covers the first, so the half-area branch runs only when
            // both sides are at most half the target. Example: 300x200 into 1000x800 goes there,
            // giving min(500/300, 400/200) = 1.667.
            return if ((srcSize.width > dstSize.width || srcSize.height > dstSize.height) ||
                (srcSize.width > dstSize.width / 2 || srcSize.height > dstSize.height / 2)
            ) {
                // 长宽任一方向大于目标区域，或者大于1/2目标区域的时候，按照目标区域进行适配
                val scale = computeFillMinDimension(srcSize, dstSize)
                ScaleFactor(scale, scale)
            } else {
                // 小于 1/2屏 时候，按照 1/2屏幕 方向进行填充适配
                val scale = computeFillMinDimension(srcSize, Size(dstSize.width / 2, dstSize.height / 2))
                ScaleFactor(scale, scale)
            }
        }
    }
}
