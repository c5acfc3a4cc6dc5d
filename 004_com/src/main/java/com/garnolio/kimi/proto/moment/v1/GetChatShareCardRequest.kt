/*
 * Serializable request carrying one chatShareId, which is an empty string when missing from the
 * JSON.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetChatShareCardRequest(
  @SerialName("chatShareId")
  public val chatShareId: String = "",
) {
  public companion object {
    public val Default: GetChatShareCardRequest = GetChatShareCardRequest()
    /**
     * Java callers see this as getDefaultInstance(), which returns the shared Default.
     */
    @get:JvmName("getDefaultInstance")
    val default: GetChatShareCardRequest get() = Default
  }
}
