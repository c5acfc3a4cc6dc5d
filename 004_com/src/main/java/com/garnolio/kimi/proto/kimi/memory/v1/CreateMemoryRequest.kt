/*
 * Request payload holding one memory text, serialized under key content, defaulting to empty.
 */
package com.garnolio.kimi.proto.kimi.memory.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class CreateMemoryRequest(
  @SerialName(value = "content")
  public val content: String = "",
) {
  public companion object {
    /**
     * Java callers reach this through getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    public val default: CreateMemoryRequest = CreateMemoryRequest()
    val Default: CreateMemoryRequest get() = default
  }
}
