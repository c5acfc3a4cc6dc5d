/*
 * Defines a serializable response message that carries no data, plus one shared default instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Stable
@Serializable
public data class VoteMomentResponse(
  @Transient private val stub: Int = 0,
) {
  public companion object {
    /**
     * Default is created once; the default property returns that same object.
     */
    public val Default: VoteMomentResponse = VoteMomentResponse()
    @get:JvmName("getDefaultInstance")
    val default: VoteMomentResponse get() = Default
  }
}
