/*
 * Defines an empty serializable message whose only field is transient, so every instance
 * serializes with no fields.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Stable
@Serializable
data class Heartbeat(
  // Placeholder field for an empty message; never serialized.
  @Transient
  private val stub: Int = 0,
) {
  companion object {
    val Default = Heartbeat()
    /**
     * Gives the shared Default the JVM getter name getDefaultInstance for Java callers.
     */
    @get:JvmName("getDefaultInstance")
    val default: Heartbeat get() = Default
  }
}
