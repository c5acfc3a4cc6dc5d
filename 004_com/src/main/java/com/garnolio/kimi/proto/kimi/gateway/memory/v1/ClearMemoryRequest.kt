/*
 * Defines a serializable request with no real content: the transient stub field is never
 * serialized, and Default holds one shared instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.memory.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Stable
@Serializable
public data class ClearMemoryRequest(
  @Transient
  private val stub: Int = 0,
) {
  public companion object {
    public val Default: ClearMemoryRequest = ClearMemoryRequest()
    /**
     * Java callers reach Default through getDefaultInstance.
     */
    @get:JvmName("getDefaultInstance")
    val default: ClearMemoryRequest get() = Default
  }
}
