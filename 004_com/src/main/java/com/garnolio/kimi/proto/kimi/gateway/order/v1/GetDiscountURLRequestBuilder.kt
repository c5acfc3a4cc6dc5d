/*
 * Builds a GetDiscountURLRequest, starting from an existing one, with an editable discountId.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

/**
 * 获取优惠券跳转的URL
 */
public class GetDiscountURLRequestBuilder(
  request: GetDiscountURLRequest = GetDiscountURLRequest()
) {
  public var discountId: CharSequence = request.discountId

  public fun build(): GetDiscountURLRequest {
    // Each call copies the field's current text through toString() into a new request.
    return GetDiscountURLRequest(
      discountId = this@GetDiscountURLRequestBuilder.discountId.toString(),
    )
  }
}
