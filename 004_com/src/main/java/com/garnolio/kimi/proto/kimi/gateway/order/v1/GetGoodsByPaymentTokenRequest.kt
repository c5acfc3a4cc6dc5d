/*
 * Carries a payment token in a serializable request whose companion exposes one shared default
 * instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetGoodsByPaymentTokenRequest(
  @SerialName("paymentToken")
  val paymentToken: String = "",
) {
  public companion object {
    /**
     * Java callers see getDefaultInstance, while Kotlin may use default or Default, which return
     * the same object.
     */
    @get:JvmName("getDefaultInstance")
    public val default: GetGoodsByPaymentTokenRequest = GetGoodsByPaymentTokenRequest()
    val Default: GetGoodsByPaymentTokenRequest get() = default
  }
}
