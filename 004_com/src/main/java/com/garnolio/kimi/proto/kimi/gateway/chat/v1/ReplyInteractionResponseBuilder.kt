/*
 * Builder for the field-less response; build() always returns a new default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

public class ReplyInteractionResponseBuilder(response: ReplyInteractionResponse = ReplyInteractionResponse()) {
  public fun build(): ReplyInteractionResponse = ReplyInteractionResponse()
}
