/*
 * Serializable request carrying one moment id. The companion keeps a single shared default
 * instance, reachable as default, as Default, and from Java as getDefaultInstance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetMomentRequest(
  @SerialName("momentId")
  public val momentId: String = "",
) {
  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: GetMomentRequest = GetMomentRequest()
    val Default: GetMomentRequest get() = default
  }
}
