/*
 * Mutable builder that copies a response's count, lets callers change it, and then makes a new
 * immutable response.
 */
package com.garnolio.kimi.proto.moment.v1

public class GetOriginalMessageCountResponseBuilder(
  response: GetOriginalMessageCountResponse = GetOriginalMessageCountResponse()
) {
  public var messageCount: Int
  init {
    this.messageCount = response.messageCount
  }

  public fun build(): GetOriginalMessageCountResponse = GetOriginalMessageCountResponse(
    messageCount = this.messageCount
  )
}
