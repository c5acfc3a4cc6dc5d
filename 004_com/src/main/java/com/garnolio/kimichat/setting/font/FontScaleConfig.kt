package com.garnolio.kimichat.setting.font

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Font size levels; the multipliers ascend, and FontScaleManager's level lookup relies on this order.
 */
@Serializable
enum class FontScaleManualConfig(val scale: Float) {
    /**
     * Each level is 0.125 above the one before it, so SMALL draws text at 87.5% of STANDARD and
     * EXTRA_LARGE at 125%.
     */
    SMALL(0.875f),
    STANDARD(1.0f),
    LARGE(1.125f),
    EXTRA_LARGE(1.25f)
}

/**
 * The chosen font level, stored as JSON by FontScaleManager; [followSystem] picks the level from the
 * system font scale.
 */
@Serializable
data class FontScaleConfig(
    @SerialName("follow_system") var followSystem: Boolean,
    var config: FontScaleManualConfig
)
