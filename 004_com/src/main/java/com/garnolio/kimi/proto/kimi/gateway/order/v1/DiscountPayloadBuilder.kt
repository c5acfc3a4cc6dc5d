/*
 * Mutable copy of a DiscountPayload; build() converts the held CharSequence to a String for a new
 * payload.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

public class DiscountPayloadBuilder(payload: DiscountPayload = DiscountPayload()) {
    public var code: CharSequence = payload.code

    public fun build(): DiscountPayload = DiscountPayload(
        code = code.toString()
    )
}
