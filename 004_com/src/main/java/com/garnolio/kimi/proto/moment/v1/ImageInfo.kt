/*
 * Serializable image record that keeps its optional fields nullable, so whether a field was
 * present survives decoding; the public getters swap null for a default, and the has-flags report
 * whether the field was set.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ImageInfo(
  @SerialName("fileId")
  val fileId: String = "",
  @SerialName("extra")
  val _extra: ImageExtra? = null,
  @SerialName("originUrl")
  val originUrl: String = "",
  @SerialName("thumbnailUrl")
  val thumbnailUrl: String = "",
  @SerialName("thumbnailExtra")
  val _thumbnailExtra: ImageExtra? = null,
  @SerialName("downloadUrl")
  val _downloadUrl: String? = null,
) {
  /**
   * An absent field yields the shared ImageExtra.default, so only hasExtra tells "unset" apart
   * from an explicit default.
   */
  val extra: ImageExtra
    get() = _extra ?: ImageExtra.default

  val hasExtra: Boolean
    get() = _extra != null

  val thumbnailExtra: ImageExtra
    get() = _thumbnailExtra ?: ImageExtra.default

  val hasThumbnailExtra: Boolean
    get() = _thumbnailExtra != null

  /**
   * An unset field reads as an empty string, the same as an empty URL; hasDownloadUrl tells the
   * two apart.
   */
  val downloadUrl: String
    get() = _downloadUrl ?: ""

  val hasDownloadUrl: Boolean
    get() = _downloadUrl != null

  companion object {
    val Default = ImageInfo()
    @get:JvmName("getDefaultInstance")
    val default: ImageInfo
      get() = Default
  }
}
