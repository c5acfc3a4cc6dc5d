package com.garnolio.kimi.proto.google.rpc

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class LocalizedMessage(
  @SerialName("locale")
  val locale: String = "",
  @SerialName("message")
  val message: String = "",
) {
  companion object {
    /**
     * Built with no arguments, so locale and message take their empty defaults; this shared
     * instance is the baseline value.
     */
    val Default: LocalizedMessage = LocalizedMessage()
    @get:JvmName("getDefaultInstance")
    val default: LocalizedMessage get() = Default
  }
}
