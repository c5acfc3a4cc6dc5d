package com.garnolio.kimichat.chat.ui.blur

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Define how a [BlurArea] blurs the content behind it
 */
@Immutable
data class BlurStyle(
    /**
     * Tint color applied over blurred content.
     *
     * Default = [Color.Unspecified]
     */
    val tint: Color = Color.Unspecified,

    /**
     * Blur radius.
     *
     * Default = 40.dp
     */
    val blurRadius: Dp = 40.dp,


    /**
     * Noise factor between 0 and 1
     */
    val noiseFactor: Float = 0f,


    /**
     * Maximum tint alpha value between 0 and 1
     */
    val maxTintAlpha: Float = 0.8f,
) {

    companion object {
        /**
         * All defaults; resolveStyle falls back to the base for the unspecified tint.
         */
        val Unspecified = BlurStyle()

        val Default = BlurStyle(
            tint = tint(Color.Unspecified),
            blurRadius = 20.dp,
            noiseFactor = 0.7f
        )

        fun tint(color: Color, maxAlpha: Float = 0.6f): Color =
            if (color.isSpecified) {
                // Scales rather than replaces alpha, e.g. alpha 0.5 with maxAlpha 0.6 gives 0.3.
                color.copy(alpha = color.alpha * maxAlpha)
            } else {
                // Unspecified stays unspecified so resolveStyle can still fall back to the base
                // tint.
                color
            }
    }
}
