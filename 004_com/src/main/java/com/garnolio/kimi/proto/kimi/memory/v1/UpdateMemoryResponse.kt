/*
 * Serializable response holding an optional SemanticMemory; the nullable _memory records whether
 * one was actually sent.
 */
package com.garnolio.kimi.proto.kimi.memory.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class UpdateMemoryResponse(
  @SerialName("memory")
  public val _memory: SemanticMemory? = null,
) {
  /**
   * Falls back to SemanticMemory.Default when absent; use hasMemory to tell a missing memory from
   * a default one.
   */
  public val memory: SemanticMemory
    get() = _memory ?: SemanticMemory.Default

  public val hasMemory: Boolean
    get() = _memory != null

  public companion object {
    public val Default: UpdateMemoryResponse = UpdateMemoryResponse()
    @get:JvmName("getDefaultInstance")
    val default: UpdateMemoryResponse get() = Default
  }
}
