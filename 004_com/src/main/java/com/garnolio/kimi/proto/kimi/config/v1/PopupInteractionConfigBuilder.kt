/*
 * Holds an editable copy of a PopupInteractionConfig and turns it back into a new immutable
 * config. The constructor copies each sub-message into its own builder through newBuilder().
 * Callers then change fields, and build() rebuilds each present sub-builder into the new config.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import com.garnolio.kimi.proto.newBuilder

@Suppress("Deprecation_Error")
class PopupInteractionConfigBuilder(config: PopupInteractionConfig = PopupInteractionConfig()) {
    @get:JvmName("get_continuousActive")
    @set:JvmName("set_continuousActive")
    var _continuousActive: ContinuousActivePopupBuilder? = config._continuousActive?.let { it.newBuilder() }
    @get:JvmName("get_likesReminder")
    @set:JvmName("set_likesReminder")
    var _likesReminder: LikesPopupBuilder? = config._likesReminder?.let { it.newBuilder() }
    /**
     * Every call makes new objects from the current builder state, so the builder can be edited
     * and built again.
     */
    fun build(): PopupInteractionConfig = PopupInteractionConfig(
        _continuousActive = _continuousActive?.build(),
        _likesReminder = _likesReminder?.build(),
    )
    @Suppress("Deprecation_Error")
    class ContinuousActivePopupBuilder(config: PopupInteractionConfig.ContinuousActivePopup = PopupInteractionConfig.ContinuousActivePopup()) {
        @get:JvmName("getEnabled")
        @set:JvmName("setEnabled")
        var enabled: Boolean = config.enabled
        @get:JvmName("getRequiredActiveDays")
        @set:JvmName("setRequiredActiveDays")
        var requiredActiveDays: Int = config.requiredActiveDays
        @get:JvmName("getMaxTriggerTimes")
        @set:JvmName("setMaxTriggerTimes")
        var maxTriggerTimes: Int = config.maxTriggerTimes
        // The three scalar fields are copied as they are, and no range check on the Int counts
        // happens here.
        fun build(): PopupInteractionConfig.ContinuousActivePopup = PopupInteractionConfig.ContinuousActivePopup(
            enabled = enabled,
            requiredActiveDays = requiredActiveDays,
            maxTriggerTimes = maxTriggerTimes,
        )
    }
}
