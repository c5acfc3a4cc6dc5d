/*
 * Serializable response with no serialized fields; the transient stub exists because a data class
 * needs a constructor parameter, so every instance encodes alike.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
public data class CancelChatResponse(
  @Transient
  private val stub: Int = 0,
) {
  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: CancelChatResponse = CancelChatResponse()
    val Default: CancelChatResponse get() = default
  }
}
