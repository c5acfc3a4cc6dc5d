/*
 * Serializable request message with no encoded fields, plus one shared default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
@Stable
public data class GetActivityStatusRequest
public constructor(
  @Transient
  private val stub: Int = 0,
) {
  public companion object {
    private val Default: GetActivityStatusRequest =
      GetActivityStatusRequest()

    public val default: GetActivityStatusRequest
      get() = Default
  }
}
