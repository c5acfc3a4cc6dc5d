/*
 * Defines a serializable response with no real content: the transient stub is left out of
 * serialization, and Default holds one shared instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.memory.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Stable
@Serializable
public data class ClearMemoryResponse(
  @Transient
  private val stub: Int = 0,
) {
  public companion object {
    public val Default: ClearMemoryResponse = ClearMemoryResponse()
    /**
     * Java callers reach Default through getDefaultInstance.
     */
    @get:JvmName("getDefaultInstance")
    val default: ClearMemoryResponse get() = Default
  }
}
