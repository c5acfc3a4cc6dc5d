/*
 * Models popup settings read through kotlinx.serialization, where either nested section may be
 * absent. Nullable backing fields record presence; getters return a shared default instead of
 * null, and the has-flags report whether the section was supplied.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class PopupInteractionConfig(
    @SerialName("continuousActive") val _continuousActive: ContinuousActivePopup? = null,
    @SerialName("likesReminder") val _likesReminder: LikesPopup? = null
) {
    /**
     * A missing section reads as Default with enabled false, so use hasContinuousActive to tell
     * absence from an explicit all-default section.
     */
    public val continuousActive: ContinuousActivePopup get() = _continuousActive ?: ContinuousActivePopup.Default
    public val hasContinuousActive: Boolean get() = _continuousActive != null
    public val likesReminder: LikesPopup get() = _likesReminder ?: LikesPopup.Default
    public val hasLikesReminder: Boolean get() = _likesReminder != null

    public companion object {
        public val Default: PopupInteractionConfig = PopupInteractionConfig()
        /**
         * Both companion properties would otherwise compile to getDefault on the JVM; this rename
         * avoids the clash.
         */
        @get:JvmName("getDefaultInstance")
        val default: PopupInteractionConfig get() = Default
    }
    /**
     * Omitted keys decode to false and zero, so an empty object equals Default.
     */
    @Serializable
    @Stable
    public data class ContinuousActivePopup(
        @SerialName("enabled") val enabled: Boolean = false,
        @SerialName("requiredActiveDays") val requiredActiveDays: Int = 0,
        @SerialName("maxTriggerTimes") val maxTriggerTimes: Int = 0,
    ) {
        public companion object {
            public val Default: ContinuousActivePopup = ContinuousActivePopup()
            @get:JvmName("getDefaultInstance")
            val default: ContinuousActivePopup get() = Default
        }
    }
}
