package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * An image of a showcase: the full-size url and a smaller thumbnail url for cards. Missing keys
 * decode to empty strings.
 */
@Serializable
@Stable
public data class ImageInfo(
  @SerialName("url")
  public val url: String = "",
  @SerialName("thumbnailUrl")
  public val thumbnailUrl: String = "",
) {
  public companion object {
    /**
     * Renamed so the getters of default and Default don't clash as getDefault on the JVM.
     */
    @get:JvmName("getDefaultInstance")
    public val default: ImageInfo = ImageInfo()
    public val Default: ImageInfo get() = default
  }
}
