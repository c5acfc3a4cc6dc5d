/*
 * Scales a source uniformly to fit inside the destination, using the smaller of the width and
 * height ratios for both axes. Sources that fit within half the destination in both dimensions are
 * fitted to that half instead, so small images are enlarged to at most half the box.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.ScaleFactor

import com.garnolio.kimichat.common.log.Log

import kotlin.math.min

object KimiContentScale {
    /**
     * The smaller ratio keeps both scaled dimensions within the destination.
     */
    private fun computeFillMinDimension(srcSize: Size, dstSize: Size): Float {
        return min(computeFillWidth(srcSize, dstSize), computeFillHeight(srcSize, dstSize))
    }

    private fun computeFillWidth(srcSize: Size, dstSize: Size): Float {
        return dstSize.width / srcSize.width
    }

    private fun computeFillHeight(srcSize: Size, dstSize: Size): Float {
        return dstSize.height / srcSize.height
    }

    @Stable
    val KimiFit: ContentScale = object : ContentScale {
        override fun computeScaleFactor(srcSize: Size, dstSize: Size): ScaleFactor {
            Log.e("computeScaleFactor") { " srcSize: $srcSize, dstSize: $dstSize" }
            return if (srcSize.width <= dstSize.width && srcSize.height <= dstSize.height) {
                // Sources that fit within half the destination are scaled to fill only that half
                val halfSize = Size(dstSize.width / 2, dstSize.height / 2)
                // For example, 100x50 in 400x400 has a 200x200 half, so min(2, 4) = 2 gives
                // 200x100, not the 400x200 a full fit would give.
                if (srcSize.width <= halfSize.width && srcSize.height <= halfSize.height) {
                    val minDimension = computeFillMinDimension(srcSize, halfSize)
                    ScaleFactor(minDimension, minDimension)
                } else {
                    val minDimension = computeFillMinDimension(srcSize, dstSize)
                    ScaleFactor(minDimension, minDimension)
                }
            } else {
                // At least one ratio here is below 1, so the source shrinks.
                val minDimension = computeFillMinDimension(srcSize, dstSize)
                ScaleFactor(minDimension, minDimension)
            }
        }
    }
}
