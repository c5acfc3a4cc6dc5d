package com.garnolio.kimi.proto.google.rpc

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
actual data class LocalizedMessage actual constructor(
  @SerialName("locale")
  actual val locale: String,
  @SerialName("message")
  actual val message: String,
) {
  actual companion object {
    /**
     * Built with no arguments, so the matching expect declaration must give locale and message
     * defaults; this shared instance is the baseline value.
     */
    actual val Default: LocalizedMessage = LocalizedMessage()
  }
}
