/*
 * Immutable, serializable link between a slides ID and the artifact holding its outline. Missing
 * JSON fields decode to empty strings.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class ToolContentSlides(
  @SerialName("slidesId")
  val slidesId: String = "",
  @SerialName("outlineArtifactId")
  val outlineArtifactId: String = "",
) {
  public companion object {
    public val Default: ToolContentSlides = ToolContentSlides()
    /**
     * Java callers read the shared empty Default through getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: ToolContentSlides get() = Default
  }
}
