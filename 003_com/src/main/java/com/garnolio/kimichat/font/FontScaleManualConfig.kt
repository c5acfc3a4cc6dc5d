/*
 * Fixed font-scale levels, each with its multiplier relative to standard size.
 */
package com.garnolio.kimichat.font

import kotlinx.serialization.Serializable

@androidx.annotation.Keep
@Serializable
enum class FontScaleManualConfig(val scale: Float) {
    SMALL(0.875f),
    STANDARD(1.0f),
    LARGE(1.125f),
    EXTRA_LARGE(1.25f)
}
