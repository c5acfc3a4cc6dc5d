/*
 * Serializable config response storing an optional notification entry as nullable, read through a
 * non-null fallback to the shared default.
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
  
  val notification: NotificationConfig
    get() = _notification ?: NotificationConfig.default

  /**
   * Only way to tell a missing entry from one equal to the default.
   */
  val hasNotification: Boolean
    get() = _notification != null

  companion object {
    @get:JvmName("getDefaultInstance")
    val default: GetConfigResponse = GetConfigResponse()
    val Default: GetConfigResponse get() = default
  }
}
