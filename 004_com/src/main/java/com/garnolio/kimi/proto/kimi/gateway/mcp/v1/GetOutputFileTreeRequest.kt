/*
 * Carries a chat id and an optional share id as a serializable request. The share id stays
 * nullable so callers can tell an absent value from an empty string.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

/**
 * Request for get output file tree
 */
@Serializable
@Stable
public data class GetOutputFileTreeRequest(
  @kotlinx.serialization.SerialName("chatId")
  public val chatId: String = "",
  @kotlinx.serialization.SerialName("chatShareId")
  public val _chatShareId: String? = null,
) {
  /**
   * Reads as empty when no share id was set; check hasChatShareId to tell that case from an
   * explicit empty string.
   */
  public val chatShareId: String
    get() = _chatShareId ?: ""

  public val hasChatShareId: Boolean
    get() = _chatShareId != null

  public companion object {
    /**
     * Exposed to Java as getDefaultInstance; all fields hold their defaults.
     */
    @get:JvmName("getDefaultInstance")
    public val default: GetOutputFileTreeRequest = GetOutputFileTreeRequest()
    val Default: GetOutputFileTreeRequest get() = default
  }
}
