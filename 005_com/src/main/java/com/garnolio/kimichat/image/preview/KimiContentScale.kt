/*
 * Scales content uniformly for Compose layouts. Content larger than the destination on either axis
 * shrinks to fit, content within half the destination grows to fill that half, and anything
 * between keeps its natural size. The private helpers compute per-axis ratios and take the smaller
 * one, which preserves the aspect ratio.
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
     * The smaller ratio makes both axes fit. For example, src 100x50 into dst 200x200 gives min(2,
     * 4) = 2, so the result is 200x100.
     */
    private fun computeFillMinDimension(srcSize: Size, dstSize: Size): Float {
        return min(
            computeFillWidth(
                srcSize = srcSize,
                dstSize = dstSize
            ),
            computeFillHeight(
                srcSize = srcSize,
                dstSize = dstSize
            )
        )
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
            // Logs every measurement at error level.
            Log.e("computeScaleFactor") {
                " srcSize: ${srcSize}, dstSize: $dstSize"
            }
            // Zero or negative sizes would divide by zero or give negative factors, so identity is
            // returned instead.
            if (srcSize.width <= 0 ||
                srcSize.height <= 0 ||
                dstSize.width <= 0 ||
                dstSize.height <= 0
            ) {
                return ScaleFactor(1F, 1F)
            }
            if (srcSize.width <= dstSize.width && srcSize.height <= dstSize.height) {
                // Content that fits within half of the destination is scaled up to fill that half;
                // otherwise content smaller than the destination keeps its size.
                val minSize = Size(dstSize.width / 2, dstSize.height / 2)
                // Example: 40x30 in 200x200 gives a 100x100 target and factor min(2.5, 3.33) =
                // 2.5, so the result is 100x75.
                if (srcSize.width <= minSize.width && srcSize.height <= minSize.height) {
                    return computeFillMinDimension(
                        srcSize = srcSize,
                        dstSize = minSize
                    ).let {
                        ScaleFactor(it, it)
                    }
                }
                return ScaleFactor(1F, 1F)
            }
            // At least one axis overflows here. For example, 400x100 in 200x200 gives min(0.5, 2)
            // = 0.5.
            return computeFillMinDimension(
                srcSize = srcSize,
                dstSize = dstSize
            ).let {
                ScaleFactor(it, it)
            }
        }
    }
}
