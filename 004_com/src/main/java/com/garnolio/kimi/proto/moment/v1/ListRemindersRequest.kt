/*
 * Defines a request with no serialized fields: stub is transient, so it only gives the data class
 * a constructor parameter.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
public data class ListRemindersRequest(
  @Transient
  private val stub: Int = 0,
) {
  public companion object {
    public val Default: ListRemindersRequest = ListRemindersRequest()
    /**
     * Java sees this as getDefaultInstance().
     */
    @get:JvmName("getDefaultInstance")
    val default: ListRemindersRequest get() = Default
  }
}
