/*
 * Serializable request holding one chat id, an empty string by default.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import kotlinx.serialization.Serializable

@Serializable
data class ListArtifactsRequest(
  val chatId: String = "",
) {
  companion object {
    val Default: ListArtifactsRequest = ListArtifactsRequest()
    /**
     * Java sees this as getDefaultInstance(), which returns the same Default object.
     */
    @get:JvmName("getDefaultInstance")
    val default: ListArtifactsRequest get() = Default
  }
}
