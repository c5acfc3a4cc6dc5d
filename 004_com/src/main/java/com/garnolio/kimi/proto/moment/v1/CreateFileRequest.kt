/*
 * Describes a serializable request holding a file name, an id and an optional image size, each
 * field mapped to its JSON key and defaulting to empty or zero.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class CreateFileRequest(
  @SerialName("fileName")
  val fileName: String = "",
  @SerialName("fileId")
  val fileId: String = "",
  @SerialName("extra")
  val _extra: ImageExtra? = null,
) {

  /**
   * Never null: an absent extra yields the shared 0x0 default, so read hasExtra to tell it from a
   * sent zero size.
   */
  val extra: ImageExtra
    get() = _extra ?: ImageExtra.default

  val hasExtra: Boolean
    get() = _extra != null

  @Serializable
  @Stable
  data class ImageExtra(
    @SerialName("width")
    val width: Int = 0,
    @SerialName("height")
    val height: Int = 0,
  ) {

    companion object {
      private val Default = ImageExtra()

      val default: ImageExtra
        get() = Default
    }
  }

  companion object {
    private val Default = CreateFileRequest()

    val default: CreateFileRequest
      get() = Default
  }
}
