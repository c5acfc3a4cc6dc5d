/*
 * Mutable builder that copies both fields from a given response, or from a default one, and
 * creates a new response on each build.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

public class VeryDiscountUserResponseBuilder(response: VeryDiscountUserResponse = VeryDiscountUserResponse()) {
    public var sameUser: Boolean = response.sameUser

    public var discountUserStatus: DiscountUserStatus = response.discountUserStatus

    public fun build(): VeryDiscountUserResponse = VeryDiscountUserResponse(sameUser = sameUser,
            discountUserStatus = discountUserStatus)
}
