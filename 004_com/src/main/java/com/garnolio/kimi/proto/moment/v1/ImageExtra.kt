/*
 * Holds an image's width and height, both 0 by default and serialized under the same names;
 * Default is one shared instance with both values at 0.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ImageExtra(
    @SerialName("width")
    val width: Int = 0,
    @SerialName("height")
    val height: Int = 0,
) {
    public companion object {
      public val Default: ImageExtra = ImageExtra()
      @get:JvmName("getDefaultInstance")
      val default: ImageExtra get() = Default
    }
}
