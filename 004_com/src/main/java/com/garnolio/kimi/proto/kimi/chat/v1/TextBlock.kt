/*
 * Serializable text block with content and optional tips. The accessors separate tips that were
 * never set from tips set to an empty string.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class TextBlock(
  @SerialName("content")
  public val content: String = "",
  @SerialName("tips")
  public val _tips: String? = null,
) {
  /**
   * Only this tells absence apart: TextBlock(_tips = "") gives hasTips true, while tips reads ""
   * in both cases.
   */
  public val hasTips: Boolean
    get() = _tips != null

  // Falls back to an empty string when no tips are set
  public val tips: String
    get() = _tips ?: ""

  public companion object {
    public val Default: TextBlock = TextBlock()
    /**
     * Lets Java callers use getDefaultInstance(). It returns the same shared Default object on
     * every call.
     */
    @get:JvmName("getDefaultInstance")
    val default: TextBlock get() = Default
  }
}
