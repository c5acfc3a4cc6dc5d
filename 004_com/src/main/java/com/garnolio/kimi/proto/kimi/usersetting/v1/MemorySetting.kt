/*
 * Serializable set of three memory flags, each false by default, with JSON keys that match the
 * property names.
 */
package com.garnolio.kimi.proto.kimi.usersetting.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class MemorySetting(
  @SerialName("useSemanticMemory")
  val useSemanticMemory: Boolean = false,
  @SerialName("useEpisodicMemory")
  val useEpisodicMemory: Boolean = false,
  @SerialName("userConfigured")
  val userConfigured: Boolean = false
) {

  /**
   * Equal to MemorySetting(), since every argument repeats the constructor default.
   */
  companion object {
    val Default = MemorySetting(
      useSemanticMemory = false,
      useEpisodicMemory = false,
      userConfigured = false
    )
  }

}
