/*
 * Serializable message holding one interaction id, stored under the key "interactionId" and empty
 * when not set.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class InteractionAck(
  @SerialName("interactionId")
  public val interactionId: String = "",
) {
  public companion object {
    public val Default: InteractionAck = InteractionAck()
    /**
     * Lets Java callers reach the shared Default as getDefaultInstance(); both names return the
     * same object.
     */
    @get:JvmName("getDefaultInstance")
    val default: InteractionAck get() = Default
  }
}
