/*
 * Serializable response holding a single screenshot URL string, empty when absent, plus one shared
 * default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class GetChatShareScreenshotResponse(
  @SerialName("screenshotUrl")
  public val screenshotUrl: String = "",
) {
  public companion object {
    public val Default: GetChatShareScreenshotResponse = GetChatShareScreenshotResponse()
    /**
     * Java sees this alias as getDefaultInstance(), returning Default itself.
     */
    @get:JvmName("getDefaultInstance")
    val default: GetChatShareScreenshotResponse get() = Default
  }
}
