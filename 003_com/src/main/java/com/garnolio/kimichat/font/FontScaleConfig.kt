/*
 * Serializable font setting: whether to follow the system scale, plus a manual scale level.
 */
package com.garnolio.kimichat.font

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@androidx.annotation.Keep
@Serializable
data class FontScaleConfig(
    @SerialName("follow_system") var followSystem: Boolean,
    var config: FontScaleManualConfig
)
