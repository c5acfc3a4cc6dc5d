/*
 * Serializable, immutable record of three strings stored under the keys light, dark and tintable,
 * each empty by default.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ThemedIcon(
  @SerialName("light")
  val light: String = "",
  @SerialName("dark")
  val dark: String = "",
  @SerialName("tintable")
  val tintable: String = ""
) {
  companion object {
    val Default: ThemedIcon = ThemedIcon()
    /**
     * Java callers get the same shared Default instance through getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: ThemedIcon get() = Default
  }
}
