/*
 * Request that carries no data, with a shared default instance for callers.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
public data class GetReminderStatusRequest(
  @Transient
  private val stub: Int = 0,
) {
  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: GetReminderStatusRequest = GetReminderStatusRequest()
    val Default: GetReminderStatusRequest get() = default
  }
}
