/*
 * Serializable request carrying a memory id and its new content, both defaulting to empty strings;
 * the companion holds one shared default instance.
 */
package com.garnolio.kimi.proto.kimi.memory.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class UpdateMemoryRequest(
  @SerialName("memoryId")
  public val memoryId: String = "",
  @SerialName("content")
  public val content: String = "",
) {
  public companion object {
    public val Default: UpdateMemoryRequest = UpdateMemoryRequest()
    /**
     * Exposes Default to Java callers as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: UpdateMemoryRequest get() = Default
  }
}
