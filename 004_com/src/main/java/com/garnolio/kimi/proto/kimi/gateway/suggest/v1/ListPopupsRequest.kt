/*
 * Request with nothing to send: its only property is transient, so serialization writes and reads
 * no fields.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
public data class ListPopupsRequest(
  @Transient
  private val stub: Int = 0,
) {
  public companion object {
    public val Default: ListPopupsRequest = ListPopupsRequest()
    @get:JvmName("getDefaultInstance")
    val default: ListPopupsRequest get() = Default
  }
}
