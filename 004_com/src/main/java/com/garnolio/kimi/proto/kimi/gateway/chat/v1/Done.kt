/*
 * Serializable marker with no encoded fields, plus one shared Default.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class Done(@Transient @Suppress("unused") private val stub: Int = 0) {
  companion object {
    val Default: Done = Done()
    @get:JvmName("getDefaultInstance")
    val default: Done get() = Default
  }
}
