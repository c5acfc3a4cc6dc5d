/*
 * Wraps an optional chat share, serialized under the key "share", keeping an absent share distinct
 * from an empty one.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable @Stable
public data class GetChatShareResponse(
  @SerialName("share") public val _share: ChatShare? = null,
) {
  /**
   * Never null: an absent share reads as ChatShare.default, so check hasShare to tell them apart.
   */
  public val share: ChatShare get() = _share ?: ChatShare.default
  public val hasShare: Boolean get() = _share != null

  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: GetChatShareResponse = GetChatShareResponse()
    val Default: GetChatShareResponse get() = default
  }
}
