/*
 * Immutable serializable request carrying two id bounds and a limit; every field defaults to empty
 * or zero.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ListNotificationRequest(
  val idGt: String = "",
  val idLt: String = "",
  val limit: Int = 0,
) {
  public companion object {
    public val Default: ListNotificationRequest = ListNotificationRequest()
    /**
     * Java callers see this getter as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: ListNotificationRequest get() = Default
  }
}
