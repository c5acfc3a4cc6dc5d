/*
 * Mutable builder seeded from an InteractionAck; build returns a new immutable ack.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

public class InteractionAckBuilder(
    ack: InteractionAck = InteractionAck(),
) {
    public var interactionId: CharSequence = ack.interactionId

    /**
     * toString fixes the current text of whatever CharSequence was assigned.
     */
    public fun build(): InteractionAck = InteractionAck(
        interactionId = interactionId.toString(),
    )
}
