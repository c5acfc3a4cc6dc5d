/*
 * Accepts the token as any CharSequence, so a StringBuilder works; build snapshots it into a
 * String for a new request.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

public class GetGoodsByPaymentTokenRequestBuilder(
  request: GetGoodsByPaymentTokenRequest = GetGoodsByPaymentTokenRequest(),
) {
  var paymentToken: CharSequence = request.paymentToken

  public fun build(): GetGoodsByPaymentTokenRequest = GetGoodsByPaymentTokenRequest(
    paymentToken = paymentToken.toString(),
  )
}
