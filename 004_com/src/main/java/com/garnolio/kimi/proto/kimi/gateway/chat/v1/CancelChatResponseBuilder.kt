/*
 * Builder whose build() ignores the passed response and always returns a new empty one.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

@Suppress("UNUSED_EXPRESSION")
public class CancelChatResponseBuilder(response: CancelChatResponse = CancelChatResponse()) {
  public fun build(): CancelChatResponse = CancelChatResponse()
}
