/*
 * Serializable response holding a single received flag, which decodes to false when the field is
 * missing.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetActivityStatusResponse
public constructor(
  @SerialName("received")
  public val received: Boolean = false,
) {
  public companion object {
    private val Default: GetActivityStatusResponse =
      GetActivityStatusResponse()

    /**
     * Returns the same cached instance each time, with received set to false.
     */
    public val default: GetActivityStatusResponse
      get() = Default
  }
}
