/*
 * Serializable reconnect message with no wire fields, because its only property, stub, is
 * transient and is never serialized.
 */
package com.garnolio.kimi.proto.kimi.gateway.im.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Stable
@Serializable
public data class ReconnectEvent(
  @Transient
  private val stub: Int = 0,
) {
  public companion object {
    public val Default: ReconnectEvent = ReconnectEvent()
    /**
     * Java callers see this getter as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: ReconnectEvent get() = Default
  }
}
