/*
 * Models a message with no serialized fields; the transient stub only gives the data class the
 * constructor parameter it needs.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class Done(@Transient private val stub: Int = 0) {
  companion object {
    @get:JvmName("getDefaultInstance")
    val default: Done = Done()
    val Default: Done get() = default
  }
}
