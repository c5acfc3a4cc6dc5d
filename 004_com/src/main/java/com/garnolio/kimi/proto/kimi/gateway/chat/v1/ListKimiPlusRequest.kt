/*
 * Empty serializable request with no fields; the transient stub is never serialized.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
data class ListKimiPlusRequest(
  @Transient
  private val stub: Int = 0
) {
  companion object {
    val Default = ListKimiPlusRequest()
    /**
     * Java callers see this as getDefaultInstance(), always returning the shared Default.
     */
    @get:JvmName("getDefaultInstance")
    val default: ListKimiPlusRequest get() = Default
  }
}
