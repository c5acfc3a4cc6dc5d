/*
 * Response carrying an optional SemanticMemory, serialized under key memory and null when absent,
 * with a shared empty default.
 */
package com.garnolio.kimi.proto.kimi.memory.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class CreateMemoryResponse(
  @SerialName(value = "memory")
  public val _memory: SemanticMemory? = null,
) {
  /**
   * Whether the memory field is set.
   */
  public val hasMemory: Boolean
    get() = _memory != null

  /**
   * Never null: an unset field reads as SemanticMemory.default, so hasMemory tells absence apart
   * from a default-valued memory.
   */
  public val memory: SemanticMemory
    get() = _memory ?: SemanticMemory.default

  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: CreateMemoryResponse = CreateMemoryResponse()
    val Default: CreateMemoryResponse get() = default
  }
}
