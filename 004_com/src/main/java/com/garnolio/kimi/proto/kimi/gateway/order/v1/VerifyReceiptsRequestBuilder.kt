/*
 * Gives an editable copy of a VerifyReceiptsRequest, and build() creates a new request from the
 * current fields.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimi.proto.growth.pay.v1.PaymentChannel

public class VerifyReceiptsRequestBuilder(request: VerifyReceiptsRequest = VerifyReceiptsRequest()) {
  public var paymentChannel: PaymentChannel = request.paymentChannel

  /**
   * Starts from a copy of the source receipts, and build() copies the list again with toList.
   */
  public var receipts: List<String> = request.receipts.toMutableList()

  public fun build(): VerifyReceiptsRequest = VerifyReceiptsRequest(
      paymentChannel = paymentChannel,
      receipts = receipts.toList(),
  )
}
