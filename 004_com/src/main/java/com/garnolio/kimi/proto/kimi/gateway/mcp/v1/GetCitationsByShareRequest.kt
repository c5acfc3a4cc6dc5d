/*
 * Holds the share identifier sent to fetch citations, serialized under "chatShareId" and an empty
 * string when unset.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetCitationsByShareRequest(
  @SerialName("chatShareId")
  val chatShareId: String = "",
) {
  companion object {
    /**
     * Java callers see this as getDefaultInstance(); Default returns this same object.
     */
    @get:JvmName("getDefaultInstance")
    val default: GetCitationsByShareRequest = GetCitationsByShareRequest()
    val Default: GetCitationsByShareRequest get() = default
  }
}
