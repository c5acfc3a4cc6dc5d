/*
 * Serializable request naming a discount by its discountId, which decodes to an empty string when
 * the field is missing.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetDiscountURLRequest
public constructor(
  @SerialName("discountId")
  public val discountId: String = "",
) {
  public companion object {
    private val Default: GetDiscountURLRequest = GetDiscountURLRequest()

    /**
     * Returns one shared instance whose discountId is empty.
     */
    public val default: GetDiscountURLRequest
      get() = Default
  }
}
