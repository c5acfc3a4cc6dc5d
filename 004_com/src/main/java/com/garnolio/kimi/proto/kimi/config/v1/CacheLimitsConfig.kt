/*
 * Immutable serializable pair of image and download size limits, stored as megabyte floats; fields
 * missing from the input decode to 0.
 */
package com.garnolio.kimi.proto.kimi.config.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class CacheLimitsConfig(
  @SerialName("maxImageSizeMb")
  val maxImageSizeMb: Float = 0F,
  @SerialName("maxDownloadSizeMb")
  val maxDownloadSizeMb: Float = 0F,
) {
  public companion object {
    public val Default: CacheLimitsConfig = CacheLimitsConfig()
    /**
     * Java callers reach the shared Default object through getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: CacheLimitsConfig get() = Default
  }
}
