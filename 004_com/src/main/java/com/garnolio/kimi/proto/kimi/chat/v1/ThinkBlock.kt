/*
 * Serializable, immutable pair of strings stored under content and summary, both empty by default,
 * so Default equals ThinkBlock().
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ThinkBlock(
  @SerialName("content")
  val content: String = "",
  @SerialName("summary")
  val summary: String = ""
) {
  companion object {
    val Default: ThinkBlock = ThinkBlock()
    /**
     * Java sees this as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: ThinkBlock get() = Default
  }
}
