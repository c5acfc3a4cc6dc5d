/*
 * Serializable likes-popup settings: a switch and a maximum trigger count. Fields missing from the
 * input fall back to false and 0, and Default is one shared all-defaults instance.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 点赞弹窗配置
 */
@Stable
@Serializable
data class LikesPopup(
    @SerialName("enabled")
    val enabled: Boolean = false,
    @SerialName("maxTriggerTimes")
    val maxTriggerTimes: Int = 0,
) {
    companion object {
        val Default: LikesPopup = LikesPopup()
        @get:JvmName("getDefaultInstance")
        val default: LikesPopup get() = Default
    }
}
