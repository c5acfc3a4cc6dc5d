/*
 * Copies an InteractionAck's id into a mutable CharSequence; build() turns it into a String for a
 * new InteractionAck.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

public class InteractionAckBuilder(ack: InteractionAck = InteractionAck()) {
  public var interactionId: CharSequence = ack.interactionId

  public fun build(): InteractionAck = InteractionAck(
      interactionId = interactionId.toString(),
      )
}
