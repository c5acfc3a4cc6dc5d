/*
 * Picks a downscale size for an image from its byte length and dimensions. calculateTargetSize
 * filters the input, then routes by aspect ratio to one of three private resize helpers. A (-1,
 * -1) result means the image is left alone.
 */
package com.garnolio.kimichat.image

import com.garnolio.kimichat.common.utils.MB
import kotlin.math.max
import kotlin.math.min

object ImageStrategy {
    /**
     * Byte threshold: any image below it returns (-1, -1) without resizing.
     */
    private val MIN_SIZE = 1.MB()
    private val PHONE_PHOTO_MIN_SIZE = MIN_SIZE
    private const val MAX_1080P = 1080
    private const val MAX_4524P = 4524
    private const val MAX_5000P = 5000

    const val QUALITY = 90

    /**
     * 根据原图宽高和图片大小计算分析用目标尺寸
     * @param lengthInByte 图片大小
     * @param width 原图宽度
     * @param height 原图高度
     * @return 计算得到的目标宽高，无需压缩时返回原尺寸或两个值均为-1
     */
    fun calculateTargetSize(lengthInByte: Int, width: Int, height: Int): ImageSize<Int, Int> {
        // 如果传入参数错误直接返回原尺寸
        if (width <= 0 || height <= 0) return ImageSize(width, height)

        // Always at least 1, long edge over short edge, so portrait and landscape images share the
        // same thresholds.
        val aspectRatio = if (width > height) width.toFloat() / height else height.toFloat() / width
        // 图片大小小于该值则不进行处理
        if (lengthInByte < MIN_SIZE) return ImageSize(-1, -1)

        // 宽高大于该值的图片不予处理
        if (aspectRatio < 3 && (width > MAX_5000P || height > MAX_5000P)) return ImageSize(-1, -1)

        // Order matters: a ratio above 3 wins first, and a ratio of exactly 3 with an edge over
        // 5000 skips the earlier rejection and lands on the long-edge branch.
        return when {
            aspectRatio > 3 -> resizeToShortEdgeByHalf(width, height, aspectRatio, MAX_1080P)
            lengthInByte < PHONE_PHOTO_MIN_SIZE -> ImageSize(width, height)
            // Example: 4000x3000 has ratio 1.333, so the short edge becomes 1080 and the result is
            // 1440x1080.
            aspectRatio < 2 -> resizeToShortEdge(width, height, aspectRatio, MAX_1080P)
            // Example: 5000x2000 has ratio 2.5, so the long edge becomes 4524 and the result is
            // 4524x1809 after truncation.
            aspectRatio <= 3 -> resizeToLongEdge(width, height, aspectRatio, MAX_4524P)
            else -> ImageSize(width, height)
        }
    }

    // 将短边缩放到[targetEdge]，并等比例缩放长边
    private fun resizeToShortEdge(
        width: Int,
        height: Int,
        aspectRatio: Float,
        targetEdge: Int
    ): ImageSize<Int, Int> {
        return if (width > height) {
            // min never enlarges, so a short edge already under the target is kept.
            val shortEdge = min(height, targetEdge)
            ImageSize((shortEdge * aspectRatio).toInt(), shortEdge)
        } else {
            val shortEdge = min(width, targetEdge)
            ImageSize(shortEdge, (shortEdge * aspectRatio).toInt())
        }
    }

    // 将长边缩放到[targetEdge]，并等比例缩放短边
    private fun resizeToLongEdge(
        width: Int,
        height: Int,
        aspectRatio: Float,
        targetEdge: Int
    ): ImageSize<Int, Int> {
        return if (width > height) {
            val longEdge = min(width, targetEdge)
            ImageSize(longEdge, (longEdge / aspectRatio).toInt())
        } else {
            val longEdge = min(height, targetEdge)
            ImageSize((longEdge / aspectRatio).toInt(), longEdge)
        }
    }

    // 将短边缩放到[targetEdge]或原图短边的50%更大值，并等比例缩放长边
    private fun resizeToShortEdgeByHalf(
        width: Int,
        height: Int,
        aspectRatio: Float,
        targetEdge: Int
    ): ImageSize<Int, Int> {
        return if (width > height) {
            // Example: 12000x3000 has ratio 4, so min(3000, max(1500, 1080)) = 1500 and the result
            // is 6000x1500.
            val shortEdge = min(height, max(height / 2, targetEdge))
            // Short edges of 1080 or less stay at full size, so the helper returns (-1, -1)
            // instead of a same-size copy.
            if (shortEdge == height) {
                ImageSize(-1, -1)
            } else {
                ImageSize((shortEdge * aspectRatio).toInt(), shortEdge)
            }
        } else {
            val shortEdge = min(width, max(width / 2, targetEdge))
            if (shortEdge == width) {
                ImageSize(-1, -1)
            } else {
                ImageSize(shortEdge, (shortEdge * aspectRatio).toInt())
            }
        }
    }
}
