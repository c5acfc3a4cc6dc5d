/*
 * Serializable response whose only property, stub, is private and transient, so every instance
 * serializes with no fields; Default provides one shared instance, also exposed to Java as
 * getDefaultInstance().
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Stable
@Serializable
public data class CreateFavoriteResponse(
  // Placeholder field for an otherwise empty message; never serialized.
  @Transient
  private val stub: Int = 0,
) {
  public companion object {
    public val Default: CreateFavoriteResponse = CreateFavoriteResponse()
    @get:JvmName("getDefaultInstance")
    val default: CreateFavoriteResponse get() = Default
  }
}
