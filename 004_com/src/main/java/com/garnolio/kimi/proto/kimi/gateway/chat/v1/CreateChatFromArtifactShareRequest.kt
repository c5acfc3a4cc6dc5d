/*
 * Serializable immutable request holding one artifact share id, empty by default, whose companion
 * shares a single default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class CreateChatFromArtifactShareRequest(
  val artifactShareId: String = "",
) {
  companion object {
    val Default: CreateChatFromArtifactShareRequest = CreateChatFromArtifactShareRequest()
    @get:JvmName("getDefaultInstance")
    val default: CreateChatFromArtifactShareRequest get() = Default
  }
}
