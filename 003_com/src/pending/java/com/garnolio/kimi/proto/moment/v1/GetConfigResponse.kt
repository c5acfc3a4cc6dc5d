/*
 * Serializable config reply with an optional notification section.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetConfigResponse(
    @SerialName("notification")
    val _notification: NotificationConfig? = null,
) {
    /**
     * An absent notification yields a fresh default NotificationConfig, so use hasNotification to
     * tell absent from default.
     */
    val notification: NotificationConfig get() = _notification ?: NotificationConfig()
    val hasNotification: Boolean get() = _notification != null
}
