/*
 * Builds a GetDiscountURLResponse, starting from an existing one, with an editable discountUrl.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

/**
 * 获取优惠券跳转的URL
 */
public class GetDiscountURLResponseBuilder(
  response: GetDiscountURLResponse = GetDiscountURLResponse()
) {
  /**
   * Any text type, such as a StringBuilder, can be assigned here, because build() turns it into a
   * String.
   */
  public var discountUrl: CharSequence = response.discountUrl

  public fun build(): GetDiscountURLResponse {
    return GetDiscountURLResponse(
      discountUrl = this@GetDiscountURLResponseBuilder.discountUrl.toString(),
    )
  }
}
