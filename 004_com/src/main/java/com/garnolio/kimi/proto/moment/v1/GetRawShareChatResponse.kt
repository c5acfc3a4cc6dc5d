/*
 * Holds one raw message string, serialized under the key "rawMessage"; when that key is missing on
 * decode, the field defaults to an empty string.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetRawShareChatResponse(
  @SerialName("rawMessage")
  public val rawMessage: String = ""
) {
  public companion object {
    /**
     * Java callers reach this single empty instance through getDefaultInstance(), and Default
     * returns the same object.
     */
    @get:JvmName("getDefaultInstance")
    public val default: GetRawShareChatResponse = GetRawShareChatResponse()
    val Default: GetRawShareChatResponse get() = default
  }
}
