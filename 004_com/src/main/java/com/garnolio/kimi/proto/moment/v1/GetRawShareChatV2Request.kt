/*
 * Request payload with a single chatShareId string, serialized under that same key; if the key is
 * absent on decode, the ID is an empty string.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetRawShareChatV2Request(
  @SerialName("chatShareId")
  public val chatShareId: String = ""
) {
  public companion object {
    /**
     * Java callers get this one shared empty-ID instance through getDefaultInstance(), and Default
     * returns the same object.
     */
    @get:JvmName("getDefaultInstance")
    public val default: GetRawShareChatV2Request = GetRawShareChatV2Request()
    val Default: GetRawShareChatV2Request get() = default
  }
}
