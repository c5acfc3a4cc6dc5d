/*
 * A request with no serialized fields, so every encoded instance is empty.
 */
package com.garnolio.kimi.proto.kimi.gateway.claw.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
public data class ListBotsRequest(
  // placeholder field; the message has no serialized fields
  @Transient
  private val stub: Int = 0,
) {
  public companion object {
    public val Default: ListBotsRequest = ListBotsRequest()
    @get:JvmName("getDefaultInstance")
    val default: ListBotsRequest get() = Default
  }
}
