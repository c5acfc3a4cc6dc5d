/*
 * Serializable polling settings with two second-based intervals that are both zero by default;
 * Default is one shared instance, which Java also sees as getDefaultInstance().
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class NotificationConfig(
    @SerialName("pollSec")
    val pollSec: Int = 0,
    @SerialName("pollInCommunitySec")
    val pollInCommunitySec: Int = 0,
) {
    companion object {
        val Default: NotificationConfig = NotificationConfig()
        @get:JvmName("getDefaultInstance")
        val default: NotificationConfig get() = Default
    }
}
