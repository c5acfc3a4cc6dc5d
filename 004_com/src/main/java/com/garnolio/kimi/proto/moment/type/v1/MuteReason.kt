/*
 * Serializable id/content pair whose fields default to empty strings; the companion shares one
 * all-default instance.
 */
package com.garnolio.kimi.proto.moment.type.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class MuteReason(
  @SerialName("id")
  val id: String = "",
  @SerialName("content")
  val content: String = ""
) {
  companion object {
    val Default: MuteReason = MuteReason()
    /**
     * Java callers reach the shared Default object as getDefaultInstance.
     */
    @get:JvmName("getDefaultInstance")
    val default: MuteReason get() = Default
  }
}
