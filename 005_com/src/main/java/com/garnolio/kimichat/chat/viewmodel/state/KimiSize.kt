/*
 * Holds a width and height and maps their ratio onto a generation aspect ratio, falling back to
 * square.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Tool.GenImage.Ratio

data class KimiSize(val width: Float, val height: Float) {
    val ratio: Ratio
        get() {
            // A zero side is answered with square before dividing, so the ratio is never infinite
            // or NaN.
            if (width == 0f || height == 0f) return Ratio.RATIO_1_1
            val itemRatio = width / height
            return when {
                // The comparison is exact float equality: 300x400 gives 0.75 and matches 3/4, but
                // 301x400 matches nothing and falls through to RATIO_1_1.
                itemRatio == 3f / 4f -> Ratio.RATIO_3_4
                itemRatio == 4f / 3f -> Ratio.RATIO_4_3
                itemRatio == 9f / 16f -> Ratio.RATIO_9_16
                itemRatio == 16f / 9f -> Ratio.RATIO_16_9
                else -> Ratio.RATIO_1_1
            }
        }
}
