/*
 * Mutable builder seeded from an existing request; build turns the CharSequence field back into a
 * String.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

public class VeryDiscountUserRequestBuilder(request: VeryDiscountUserRequest = VeryDiscountUserRequest()) {
    public var discountId: CharSequence = request.discountId

    public fun build(): VeryDiscountUserRequest = VeryDiscountUserRequest(discountId = discountId.toString())
}
