/*
 * Serializable pair of an id and a user prompt, both empty by default, with one shared Default
 * instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class EnhancedPrompt(
    @SerialName("id")
    val id: String = "",
    @SerialName("userPrompt")
    val userPrompt: String = ""
) {
  companion object {
    val Default: EnhancedPrompt = EnhancedPrompt()
    /**
     * Exposed to Java as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: EnhancedPrompt get() = Default
  }
}
