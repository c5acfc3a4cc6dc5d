/*
 * Holds a serializable configuration made of five optional sections. Each section is stored as a
 * nullable field under its wire key. It is read through a getter that falls back to that section
 * type's shared default. A matching has-flag tells whether the section was actually present.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class Config(
    @SerialName("system") val _system: SystemConfig? = null,
    @SerialName("model") val _model: ModelConfig? = null,
    @SerialName("taskbar") val _taskbar: TaskbarConfig? = null,
    @SerialName("upgrade") val _upgrade: UpgradeConfig? = null,
    @SerialName("feedback") val _feedback: FeedbackConfig? = null,
) {
    /**
     * The getter never returns null, so callers must check hasSystem to tell an absent section
     * from one that only looks like the default.
     */
    val system: SystemConfig get() = _system ?: SystemConfig.default

    val hasSystem: Boolean get() = _system != null

    val model: ModelConfig get() = _model ?: ModelConfig.default

    val hasModel: Boolean get() = _model != null

    val taskbar: TaskbarConfig get() = _taskbar ?: TaskbarConfig.default

    val hasTaskbar: Boolean get() = _taskbar != null

    val upgrade: UpgradeConfig get() = _upgrade ?: UpgradeConfig.default

    val hasUpgrade: Boolean get() = _upgrade != null

    val feedback: FeedbackConfig get() = _feedback ?: FeedbackConfig.default

    val hasFeedback: Boolean get() = _feedback != null

    companion object {
        /**
         * Java callers reach this through getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: Config = Config()
        val Default: Config get() = default
    }
}
