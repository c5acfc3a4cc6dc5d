/*
 * Request naming a chat share and a theme for its screenshot; each field falls back to an empty
 * string when omitted.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable @Stable
public data class GetChatShareScreenshotRequest(
  @SerialName("shareId") public val shareId: String = "",
  @SerialName("theme") public val theme: String = "",
) {
  public companion object {
    /**
     * Java callers see this as getDefaultInstance(), while Kotlin callers can also use Default.
     */
    @get:JvmName("getDefaultInstance")
    public val default: GetChatShareScreenshotRequest = GetChatShareScreenshotRequest()
    val Default: GetChatShareScreenshotRequest get() = default
  }
}
