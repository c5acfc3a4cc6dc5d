/*
 * Holds a receipt-verification request: a payment channel plus a list of receipt strings. It is
 * serialized by kotlinx.serialization under the names paymentChannel and receipts. Derived getters
 * expose the channel's number and the list's size, and the companion keeps one shared instance
 * with every default.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.growth.pay.v1.PaymentChannel
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class VerifyReceiptsRequest(
  @SerialName("paymentChannel")
  public val paymentChannel: PaymentChannel = PaymentChannel.forNumber(0),
  @SerialName("receipts")
  public val receipts: List<String> = kimiListOf(),
) {
  public val paymentChannelValue: Int
    get() = paymentChannel.number

  public val receiptsList: List<String>
    get() = receipts

  public val receiptsCount: Int
    get() = receipts.size

  public companion object {
    /**
     * Uses channel forNumber(0) and no receipts. getDefaultInstance is a JVM-named alias for it.
     */
    public val Default: VerifyReceiptsRequest = VerifyReceiptsRequest()
    @get:JvmName("getDefaultInstance")
    val default: VerifyReceiptsRequest get() = Default
  }
}
