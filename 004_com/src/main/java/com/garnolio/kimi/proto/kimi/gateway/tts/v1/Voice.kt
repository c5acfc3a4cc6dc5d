/*
 * Describes one text-to-speech voice as an immutable, serializable value; every field defaults to
 * empty or false, so Voice() equals Default.
 */
package com.garnolio.kimi.proto.kimi.gateway.tts.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class Voice(
  val id: String = "",
  val displayName: String = "",
  val description: String = "",
  val isDefault: Boolean = false,
  val playGreetingUrl: String = "",
  @SerialName(value = "legacyVoiceId")
  val _legacyVoiceId: String? = null,
) {
  val legacyVoiceId: String
    get() = _legacyVoiceId ?: ""

  /**
   * Tells an absent legacy id apart from an empty one, since legacyVoiceId reads both as empty.
   */
  val hasLegacyVoiceId: Boolean
    get() = _legacyVoiceId != null

  companion object {
    val Default: Voice = Voice()
    @get:JvmName("getDefaultInstance")
    val default: Voice get() = Default
  }
}
