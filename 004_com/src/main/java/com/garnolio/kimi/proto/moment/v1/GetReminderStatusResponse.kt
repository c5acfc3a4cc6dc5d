/*
 * A serializable response with one flag, hasUnread, which decodes to false when the field is
 * absent from the input.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetReminderStatusResponse(
  @SerialName("hasUnread")
  val hasUnread: Boolean = false,
) {
  public companion object {
    public val Default: GetReminderStatusResponse = GetReminderStatusResponse()
    /**
     * Java callers see Default through getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: GetReminderStatusResponse get() = Default
  }
}
