/*
 * Serializable options holding one bot id, stored under the key "botId" and empty when not set.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class KimiClawRequestOptions(
  @SerialName("botId")
  public val botId: String = "",
) {
  public companion object {
    public val Default: KimiClawRequestOptions = KimiClawRequestOptions()
    /**
     * Lets Java callers reach the shared Default as getDefaultInstance(); both names return the
     * same object.
     */
    @get:JvmName("getDefaultInstance")
    val default: KimiClawRequestOptions get() = Default
  }
}
