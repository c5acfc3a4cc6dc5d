/*
 * Serializable request carrying one feed limit, read from "limit" and zero when omitted.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetFeaturedWebFeedsRequest(
  @SerialName("limit")
  val limit: Int = 0,
) {
  companion object {
    /**
     * Java callers see this shared default as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: GetFeaturedWebFeedsRequest = GetFeaturedWebFeedsRequest()
    val Default: GetFeaturedWebFeedsRequest get() = default
  }
}
