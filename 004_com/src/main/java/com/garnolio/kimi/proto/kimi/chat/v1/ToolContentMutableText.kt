/*
 * Immutable, serializable pair of an artifact ID and its text content. Missing JSON fields decode
 * to empty strings.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class ToolContentMutableText(
  @SerialName("artifactId")
  val artifactId: String = "",
  @SerialName("content")
  val content: String = "",
) {
  public companion object {
    public val Default: ToolContentMutableText = ToolContentMutableText()
    /**
     * Java callers read the shared empty Default through getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: ToolContentMutableText get() = Default
  }
}
