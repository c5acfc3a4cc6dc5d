/*
 * Carries the id of the bot to delete; an omitted id deserializes as the empty string, matching
 * the shared default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class DeleteBotRequest(
  @SerialName("id")
  public val id: String = "",
) {
  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: DeleteBotRequest = DeleteBotRequest()
    val Default: DeleteBotRequest get() = default
  }
}
