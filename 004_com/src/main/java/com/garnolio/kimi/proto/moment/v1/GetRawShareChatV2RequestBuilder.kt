/*
 * Copies chatShareId from a starting request, which is empty unless one is passed, and makes
 * build() turn the current value into a String in a new request.
 */
package com.garnolio.kimi.proto.moment.v1

public class GetRawShareChatV2RequestBuilder(
  request: GetRawShareChatV2Request = GetRawShareChatV2Request(),
) {
  public var chatShareId: CharSequence = request.chatShareId

  public fun build(): GetRawShareChatV2Request = GetRawShareChatV2Request(
    chatShareId = chatShareId.toString(),
  )
}
