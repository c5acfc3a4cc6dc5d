/*
 * Copies rawMessage from a starting response, lets callers replace it with any CharSequence, and
 * makes build() turn it into a String in a new response.
 */
package com.garnolio.kimi.proto.moment.v1

public class GetRawShareChatResponseBuilder(
  response: GetRawShareChatResponse = GetRawShareChatResponse(),
) {
  public var rawMessage: CharSequence = response.rawMessage

  public fun build(): GetRawShareChatResponse = GetRawShareChatResponse(
    rawMessage = rawMessage.toString(),
  )
}
