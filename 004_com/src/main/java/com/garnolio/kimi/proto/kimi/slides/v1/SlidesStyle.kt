/*
 * Holds an immutable, serializable slide style whose missing config reads as
 * SlidesStyleConfig.Default, while hasConfig still tells whether a config was actually set.
 */
package com.garnolio.kimi.proto.kimi.slides.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class SlidesStyle(
  @SerialName("id") public val id: String = "",
  @SerialName("config") public val _config: SlidesStyleConfig? = null,
  @SerialName("type") public val type: Type = Type.forNumber(0),
) {
  public val config: SlidesStyleConfig
    get() = _config ?: SlidesStyleConfig.Default

  public val hasConfig: Boolean
    get() = _config != null

  public val typeValue: Int
    get() = type.number

  public companion object {
    /**
     * Shared instance with every field at its default, and getDefaultInstance returns this same
     * object.
     */
    public val Default: SlidesStyle = SlidesStyle()
    @get:JvmName("getDefaultInstance")
    val default: SlidesStyle get() = Default
  }
}
