/*
 * Response with no serialized fields: the only property is marked @Transient, so it serializes as
 * an empty object.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
public data class ReplyInteractionResponse(
  @Transient
  private val stub: Int = 0,
) {
  /**
   * Shared instance exposed as default and getDefault().
   */
  public companion object {
    private val Default: ReplyInteractionResponse = ReplyInteractionResponse()
    @get:JvmName("getDefaultInstance")
    val default: ReplyInteractionResponse get() = Default

    public fun getDefault(): ReplyInteractionResponse = Default
  }
}
